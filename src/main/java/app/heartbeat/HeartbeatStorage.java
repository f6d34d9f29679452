/*
 * Keeps, for each tag, the time of its last heartbeat in shared preferences and answers whether
 * one should be sent now. The answer is yes when the tag has never been stored, or when its stored
 * time falls on another calendar day; in both cases the new time is saved.
 */
package app.heartbeat;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;

public class HeartbeatStorage {
    /**
     * The pattern keeps day, month, year and zone name, so two times compare equal exactly when
     * they format to the same calendar date in the default time zone.
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd/MM/yyyy z");
    public static HeartbeatStorage instance = null;
    public final SharedPreferences prefs;

    public HeartbeatStorage(Context context) {
        this.prefs = context.getSharedPreferences("FirebaseAppHeartBeat", 0);
        context.getSharedPreferences("FirebaseAppHeartBeatStorage", 0);
    }

    public synchronized boolean shouldSend(String userAgent, long currentMillis) {
        boolean send = true;
        synchronized (this) {
            if (this.prefs.contains(userAgent)) {
                long lastHeartbeat = this.prefs.getLong(userAgent, -1);
                String dateLastHeartbeat = DATE_FORMAT.format(new Date(lastHeartbeat));
                String dateNow = DATE_FORMAT.format(new Date(currentMillis));
                if (dateLastHeartbeat.equals(dateNow)) {
                    send = false;
                }
                if (send) {
                    this.prefs.edit().putLong(userAgent, currentMillis).apply();
                }
            } else {
                this.prefs.edit().putLong(userAgent, currentMillis).apply();
            }
        }
        return send;
    }
}
