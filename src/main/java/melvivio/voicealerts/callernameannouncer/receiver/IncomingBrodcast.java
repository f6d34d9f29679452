/*
 * Announces incoming calls. Each broadcast stores its context and preference files in fields, then
 * swaps a fresh CallStateListener in for the previous one. When that listener sees ringing, it
 * waits one second and, if announcing is enabled and still allowed, checks a per-number skip list,
 * the ringer-mode flags and optional active hours before calling notifyCall. The static
 * announceAllowed flag is shared across instances and limits each call to one attempt until the
 * phone goes idle.
 */
package melvivio.voicealerts.callernameannouncer.receiver;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import melvivio.voicealerts.callernameannouncer.activity.InCallActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class IncomingBrodcast extends BroadcastReceiver {
    /**
     * Shared by every instance; cleared by the delayed ring check and set again only on idle, so
     * repeated ringing callbacks within one call attempt an announcement once.
     */
    public static boolean announceAllowed = true;
    public static boolean inCall = false;
    public AudioManager audioManager;
    public Context context;
    public SharedPreferences defaultPrefs;
    public SharedPreferences actionPrefs;
    public SharedPreferences contactPrefs;
    public String number;
    /**
     * Keeps the last non-null number seen while ringing; a ring without a number before any other
     * reuses this ten-zero starting value.
     */
    public String phoneNumber = "0000000000";
    public SharedPreferences statusPrefs;
    /**
     * Read from the "key" entry of the "status" preferences at each ring, default 2; only 2 lets
     * the delayed check go on.
     */
    public int statusKey;
    public boolean displayCallUi = false;
    /**
     * The listener of the latest broadcast. The next broadcast stops it before listening anew.
     */
    public static CallStateListener callStateListener;

    /**
     * Non-static inner class: it reads and writes the fields of the receiver instance that
     * registered it, including the preferences and audioManager set in onReceive.
     */
    public class CallStateListener extends PhoneStateListener {
        /**
         * Copy of the caller number; the delayed check trims this copy to ten characters for the
         * skip-list lookup, while notifyCall gets the outer untrimmed number.
         */
        public String phoneNumber;

        public CallStateListener() {
        }

        @Override // android.telephony.PhoneStateListener
        public void onCallStateChanged(int state, String incomingNumber) {
            // Idle re-arms announcing and off-hook
            // only marks the call as active.
            if (state == TelephonyManager.CALL_STATE_IDLE) {
                IncomingBrodcast.inCall = false;
                try {
                    IncomingBrodcast.announceAllowed = true;
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            } else if (state != TelephonyManager.CALL_STATE_RINGING) {
                if (state != TelephonyManager.CALL_STATE_OFFHOOK) {
                    return;
                }
                IncomingBrodcast.inCall = true;
                return;
            } else {
                IncomingBrodcast.inCall = false;
                statusKey = statusPrefs.getInt("key", 2);
                Log.i("xxxxrtytrhtxxx", "" + statusKey);
                if (incomingNumber != null) {
                    IncomingBrodcast.this.phoneNumber = incomingNumber;
                }
                this.phoneNumber = IncomingBrodcast.this.phoneNumber;
                // number is captured before trimming, so the UPDATE_SERVICE broadcast carries the
                // full form of the number.
                number = this.phoneNumber;
                // The decision runs one second after the ringing callback, and announceAllowed is
                // tested then rather than now.
                new Handler().postDelayed(new Runnable() {
                    @Override // java.lang.Runnable
                    public void run() {
                        if (statusKey == 2 && announceAllowed) {
                            // Cleared before the remaining checks, so a skipped, muted or
                            // out-of-hours call still blocks further attempts until idle.
                            announceAllowed = false;
                            // Keeps the last ten characters: a 13-character number becomes its
                            // final ten; shorter numbers stay as they are.
                            if (phoneNumber.length() > 10) {
                                phoneNumber = phoneNumber.substring(phoneNumber.length() - 10, phoneNumber.length());
                            }
                            // A number is skipped when its "call_" entry in the "clfc" preferences
                            // equals the number itself; otherwise the current ringer mode must
                            // have its flash_ setting on, each defaulting to true.
                            if (!contactPrefs.getString("call_" + phoneNumber, "no_data").equals(phoneNumber)
                                    && ((audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL && defaultPrefs.getBoolean("flash_ringing", true))
                                    || (audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE && defaultPrefs.getBoolean("flash_vibrate", true))
                                    || (audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT && defaultPrefs.getBoolean("flash_silent", true)))) {
                                if (defaultPrefs.getBoolean("settime", false)) {
                                    // Only announce inside the configured active hours
                                    try {
                                        Calendar instance = Calendar.getInstance();
                                        // All times parse onto the same epoch day, so they compare
                                        // as times of day only.
                                        int hour = instance.get(Calendar.HOUR_OF_DAY);
                                        int minute = instance.get(Calendar.MINUTE);
                                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
                                        Date startDate = simpleDateFormat.parse(defaultPrefs.getInt("starthr", 0) + ":" + defaultPrefs.getInt("startmin", 0));
                                        Date endDate = simpleDateFormat.parse(defaultPrefs.getInt("endhr", 23) + ":" + defaultPrefs.getInt("endmin", 59));
                                        Date currentDate = simpleDateFormat.parse(hour + ":" + minute);
                                        Date zeroDate = simpleDateFormat.parse("0:0");
                                        Date twentyfourDate = simpleDateFormat.parse("23:59");
                                        // compareTo yields negative, zero or positive; toStart >=
                                        // 0 means at or after the start, toEnd < 0 strictly before
                                        // the end.
                                        int toStart = currentDate.compareTo(startDate);
                                        int toEnd = currentDate.compareTo(endDate);
                                        currentDate.compareTo(twentyfourDate);
                                        currentDate.compareTo(zeroDate);
                                        // When start equals end, startToEnd is 0 and either
                                        // toStart >= 0 or toEnd < 0 always holds, so equal bounds
                                        // announce at every time.
                                        int startToEnd = startDate.compareTo(endDate);
                                        // For 09:00 to 17:00: at 12:30 toStart is 1 and toEnd is
                                        // -1, so it announces; at 17:00 toEnd is 0 and startToEnd
                                        // is -1, so neither branch matches.
                                        if (toStart >= 0 && toEnd < 0) {
                                            // "incall" (default true) decides whether the number
                                            // is passed on for display.
                                            if (defaultPrefs.getBoolean("incall", true)) {
                                                notifyCall(IncomingBrodcast.this.phoneNumber, true);
                                            } else {
                                                notifyCall(IncomingBrodcast.this.phoneNumber, false);
                                            }
                                        // A window across midnight, e.g. 22:00–06:00, matches from
                                        // its start until its end the next morning.
                                        } else if ((toStart >= 0 || toEnd < 0) && startToEnd >= 0) {
                                            if (defaultPrefs.getBoolean("incall", true)) {
                                                notifyCall(IncomingBrodcast.this.phoneNumber, true);
                                            } else {
                                                notifyCall(IncomingBrodcast.this.phoneNumber, false);
                                            }
                                        }
                                    } catch (ParseException e2) {
                                        e2.printStackTrace();
                                    }
                                } else if (defaultPrefs.getBoolean("incall", true)) {
                                    notifyCall(IncomingBrodcast.this.phoneNumber, true);
                                } else {
                                    notifyCall(IncomingBrodcast.this.phoneNumber, false);
                                }
                            }
                        }
                    }
                }, 1000L);
            }
        }
    }

    /**
     * Opens InCallActivity with msg "call" when the "dis_callui_key" entry of "actionpref" is 1
     * (the default), adding the number only if withNumber; the UPDATE_SERVICE broadcast follows in
     * every case and uses the number field, not callerNumber.
     */
    @SuppressLint("WrongConstant")
    public void notifyCall(String callerNumber, boolean withNumber) {
        displayCallUi = actionPrefs.getInt("dis_callui_key", 1) == 1;
        Log.d("Incoming onReceive: ", "flag11 " + displayCallUi);
        if (displayCallUi) {
            Intent intent = new Intent(context, InCallActivity.class);
            // NEW_TASK is needed to start an activity from a receiver's context, which is not an
            // activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("msg", "call");
            if (withNumber) {
                intent.putExtra("contactnumber", callerNumber);
            }
            context.startActivity(intent);
        }
        Intent intent2 = new Intent("com.example.fa.UPDATE_SERVICE");
        intent2.putExtra("number", number);
        intent2.putExtra("action", "CALL");
        // setPackage limits delivery of the broadcast to this app's own receivers.
        intent2.setPackage(context.getPackageName());
        context.sendBroadcast(intent2);
    }

    /**
     * Refreshes context and preferences on this instance, then unregisters the previous static
     * listener so only the newest one receives call-state changes.
     */
    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        Log.i("texting", "Incoming Call Recived");
        this.context = context;
        // The state and number extras are read but not kept; the number comes from the listener
        // callback instead.
        intent.getStringExtra("state");
        statusPrefs = context.getSharedPreferences("status", Context.MODE_PRIVATE);
        intent.getStringExtra("incoming_number");
        intent.getStringExtra("android.intent.extra.PHONE_NUMBER");
        contactPrefs = context.getSharedPreferences("clfc", Context.MODE_PRIVATE);
        defaultPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        actionPrefs = context.getSharedPreferences("actionpref", Context.MODE_PRIVATE);

        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (callStateListener != null) {
            telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
        }
        telephonyManager.listen(callStateListener = new CallStateListener(), PhoneStateListener.LISTEN_CALL_STATE);
        // Set after listen, but audioManager is read only inside the one-second delayed check.
        audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
    }
}
