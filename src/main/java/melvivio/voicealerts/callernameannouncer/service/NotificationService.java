/*
 * Turns accessibility notification events into spoken alerts. It sends an UPDATE_SERVICE broadcast
 * with action NOTIFICATION and the posting app's label, which AnnouncerService's receiver speaks.
 * onAccessibilityEvent acts only while IncomingBrodcast.announceAllowed is set. It skips listed
 * flag values and silenced packages, checks per-ringer-mode switches and, when a time window is
 * enabled, sends only inside that window. getAppLabel supplies the label and falls back to the
 * unknown string.
 */
package melvivio.voicealerts.callernameannouncer.service;

import android.accessibilityservice.AccessibilityService;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.accessibility.AccessibilityEvent;

import melvivio.voicealerts.callernameannouncer.R;
import melvivio.voicealerts.callernameannouncer.receiver.IncomingBrodcast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class NotificationService extends AccessibilityService
{
    public Notification currentNotification;
    public int notificationFlags = -10; //Default value used when the flags cannot be read
    public AudioManager audioManager;
    public SharedPreferences prefs;


    /**
     * Resolves a package to its user-visible label through the PackageManager.
     */
    public final String getAppLabel(String packageName) {
        PackageManager packageManager = this.getPackageManager();
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = packageManager.getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException ignored) {
        }

        // An uninstalled or unresolvable package makes getApplicationInfo throw, which leaves
        // applicationInfo null and selects the unknown resource.
        String appLable = (String) (applicationInfo != null ? packageManager.getApplicationLabel(applicationInfo) : this.getResources().getString(R.string.unknown));
        return appLable;
    }

    @Override
    public void onServiceConnected() {
        //Keep empty
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event)
    {
        Log.i("texting","Notification Recived");
        if(IncomingBrodcast.announceAllowed)
        {
            // A null parcelable leaves currentNotification null; reading its flags then throws,
            // the catch handles it, and the -10 default stays.
            currentNotification = (Notification) event.getParcelableData();

            //Flags value not available, revert to default
            this.notificationFlags = -10;
            try {
                this.notificationFlags = currentNotification.flags;
            } catch (Exception e) {
                e.printStackTrace();
            }

            prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

            if (currentNotification != null) {
                Log.i("texting","Package Name: "+ event.getPackageName()+"\n Flag: "+this.notificationFlags);
                // Events whose flags equal one of the listed exact values are dropped. A package
                // is silenced when its preference value equals its own name; packages with no
                // entry get "no_pckname" and stay announced.
                if (
                        (notificationFlags != 2) &&
                        (notificationFlags != 130) &&
                        (notificationFlags != 4098) &&
                        !(prefs.getString((String) event.getPackageName(), "no_pckname").equals(event.getPackageName())) //Notification silenced
                        ) {

                    String packageName = (String) event.getPackageName();


                    // Each ringer mode has its own switch, and all three are on by default.
                    if (
                            ((audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) && (prefs.getBoolean("flash_ringing", true))) ||
                                    ((audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) && (prefs.getBoolean("flash_vibrate", true))) ||
                                    ((audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) && (prefs.getBoolean("flash_silent", true)))
                            ) {
                        // The "settime" window defaults to 0:00 through 23:59 when the stored
                        // hours and minutes are absent.
                        if (prefs.getBoolean("settime", false)) {
                            try {
                                Calendar now = Calendar.getInstance();

                                int hour = now.get(Calendar.HOUR_OF_DAY);
                                int minute = now.get(Calendar.MINUTE);

                                // All parsed dates fall on the same day, so compareTo orders them
                                // by time of day alone.
                                SimpleDateFormat fmt = new SimpleDateFormat("HH:mm");
                                Date startDate = fmt.parse(prefs.getInt("starthr", 0) + ":" + prefs.getInt("startmin", 0));
                                Date endDate = fmt.parse(prefs.getInt("endhr", 23) + ":" + prefs.getInt("endmin", 59));
                                Date currentDate = fmt.parse(hour + ":" + minute);
                                Date zeroDate = fmt.parse("0:0");
                                Date twentyfourDate = fmt.parse("23:59");

                                int compare1 = currentDate.compareTo(startDate);
                                int compare2 = currentDate.compareTo(endDate);
                                int compare3 = currentDate.compareTo(twentyfourDate);
                                int compare4 = currentDate.compareTo(zeroDate);
                                int compare5 = startDate.compareTo(endDate);
                                Intent updateServerIntent;
                                // Same-day window: start 9:00, end 17:30 and now 12:05 gives
                                // compare1 > 0 and compare2 < 0, so the alert is sent; at exactly
                                // 17:30 it is not.
                                if (compare1 >= 0 && compare2 < 0) {
                                    updateServerIntent = new Intent("com.example.fa.UPDATE_SERVICE");
                                    updateServerIntent.putExtra("number", getAppLabel(packageName));
                                // A window across midnight matches from its start until its end.
                                } else if ((compare1 >= 0 || compare2 < 0) && compare5 >= 0) {
                                    // With start 22:00 and end 6:00, compare5 > 0; at 23:10
                                    // compare1 >= 0 and at 3:00 compare2 < 0, so both send, while
                                    // at 12:00 neither holds and the method returns.
                                    updateServerIntent = new Intent("com.example.fa.UPDATE_SERVICE");
                                    updateServerIntent.putExtra("number", getAppLabel(packageName));
                                } else
                                    return;

                                updateServerIntent.putExtra("action", "NOTIFICATION");
                                sendBroadcast(updateServerIntent);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Without a time window, every event that passed the earlier checks is
                            // broadcast.
                            Intent updateServerIntent = new Intent("com.example.fa.UPDATE_SERVICE");
                            updateServerIntent.putExtra("number", getAppLabel(packageName));
                            updateServerIntent.putExtra("action", "NOTIFICATION");
                            sendBroadcast(updateServerIntent);
                        }
                    }
                }
            }
        }

    }

    @Override
    public void onInterrupt() {
        //Keep empty
    }
}
