// Stand-in for the MoPub SDK's entry point: no ad server here; initialising only reports that it
// finished, on the main looper.
package com.mopub.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * SDK entry point.
 */
public class MoPub {

    /**
     * Initialises the SDK: the listener hears onInitializationFinished on the main looper, never
     * inside this call.
     */
    public static void initializeSdk(Context context, SdkConfiguration configuration, SdkInitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onInitializationFinished();
            }
        });
    }
}
