// Stand-in for the Google Mobile Ads SDK's logger: no ad server here; it writes to the Android log.
package adsutil;

import android.util.Log;

/**
 * Logs ad failures.
 */
public class AdLogger {
    private static final String TAG = "Ads";

    public static void logWarning(String message, Throwable error) {
        Log.w(TAG, message, error);
    }

    public static void logError(String message, Throwable error) {
        Log.e(TAG, message, error);
    }
}
