/*
 * Handles an SMS broadcast: it takes the sender address from the message PDUs and, when the
 * "service_key" entry of the "status1" preferences is 1 (default 1), checks a per-sender skip
 * list, the ringer-mode flags and optional active hours. Messages that pass produce an
 * UPDATE_SERVICE broadcast to this app with the untrimmed sender and action "SMS"; every other
 * path returns without one.
 */
package melvivio.voicealerts.callernameannouncer.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.gsm.SmsMessage;
import android.util.Log;

import melvivio.voicealerts.callernameannouncer.activity.TouchtocloseActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SMSReceiver extends BroadcastReceiver {
    public AudioManager audioManager;
    /**
     * Untrimmed sender address, sent in the broadcast.
     */
    public String sender;
    /**
     * Same address, trimmed to its last ten characters before the skip-list lookup.
     */
    public String senderNumber;
    public SharedPreferences defaultPrefs;
    public SharedPreferences statusPrefs;

    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        Log.i("texting", "SMS Recived");
        // Preferences are read afresh on every message, so setting changes apply to the next one.
        this.statusPrefs = context.getSharedPreferences("status1", Context.MODE_PRIVATE);
        this.defaultPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        Bundle extras = intent.getExtras();
        if (extras != null) {
            try {
                // A missing "pdus" extra makes pdus null; the resulting exception is caught and
                // logged, senderNumber stays null and nothing is announced.
                Object[] pdus = (Object[]) extras.get("pdus");
                int length = pdus.length;
                // Each PDU overwrites the sender, so the last one's address is kept; parts of one
                // message share it.
                for (int i = 0; i < length; i++) {
                    this.senderNumber = SmsMessage.createFromPdu((byte[]) pdus[i]).getDisplayOriginatingAddress();
                    this.sender = this.senderNumber;
                }
            } catch (Exception e) {
                Log.e("SmsReceiver", "Exception smsReceiver" + e);
            }
        }
        intent.setClass(context, TouchtocloseActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("msg", "SMS");
        if (this.statusPrefs.getInt("service_key", 1) == 1) {
            // Null when there were no extras or no PDU could be read.
            if (this.senderNumber != null) {
                if (this.senderNumber.length() > 10) {
                    this.senderNumber = this.senderNumber.substring(this.senderNumber.length() - 10, this.senderNumber.length());
                }
                // Same test as for calls, but the skip entry is "sms_" plus the number and lives
                // in the default preferences.
                if (!this.defaultPrefs.getString("sms_" + this.senderNumber, "no_data").equals(this.senderNumber)
                        && ((this.audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL && this.defaultPrefs.getBoolean("flash_ringing", true))
                        || (this.audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE && this.defaultPrefs.getBoolean("flash_vibrate", true))
                        || (this.audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT && this.defaultPrefs.getBoolean("flash_silent", true)))) {
                    if (this.defaultPrefs.getBoolean("settime", false)) {
                        // Only announce inside the configured active hours
                        try {
                            Calendar instance = Calendar.getInstance();
                            int hour = instance.get(Calendar.HOUR_OF_DAY);
                            int minute = instance.get(Calendar.MINUTE);
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
                            Date startDate = simpleDateFormat.parse(this.defaultPrefs.getInt("starthr", 0) + ":" + this.defaultPrefs.getInt("startmin", 0));
                            Date endDate = simpleDateFormat.parse(this.defaultPrefs.getInt("endhr", 23) + ":" + this.defaultPrefs.getInt("endmin", 59));
                            Date currentDate = simpleDateFormat.parse(hour + ":" + minute);
                            Date zeroDate = simpleDateFormat.parse("0:0");
                            Date twentyfourDate = simpleDateFormat.parse("23:59");
                            int toStart = currentDate.compareTo(startDate);
                            int toEnd = currentDate.compareTo(endDate);
                            currentDate.compareTo(twentyfourDate);
                            currentDate.compareTo(zeroDate);
                            int startToEnd = startDate.compareTo(endDate);
                            Intent intent2;
                            if (toStart >= 0 && toEnd < 0) {
                                intent2 = new Intent("com.example.fa.UPDATE_SERVICE");
                                intent2.putExtra("number", this.sender);
                            // A window across midnight matches from its start until its end.
                            } else if ((toStart < 0 && toEnd >= 0) || startToEnd < 0) {
                                return;
                            } else {
                                intent2 = new Intent("com.example.fa.UPDATE_SERVICE");
                                intent2.putExtra("number", this.sender);
                            }
                            intent2.putExtra("action", "SMS");
                            intent2.setPackage(context.getPackageName());
                            context.sendBroadcast(intent2);
                            // Returns so the untimed broadcast below is not sent a second time.
                            return;
                        } catch (ParseException e2) {
                            // A parse failure sends nothing.
                            e2.printStackTrace();
                            return;
                        }
                    }
                    // Reached only when active hours are off.
                    Intent intent3 = new Intent("com.example.fa.UPDATE_SERVICE");
                    intent3.putExtra("number", this.sender);
                    intent3.putExtra("action", "SMS");
                    intent3.setPackage(context.getPackageName());
                    context.sendBroadcast(intent3);
                }
            }
        }
    }
}
