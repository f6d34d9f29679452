/* Stand-in for Firebase Analytics: analytics is not rebuilt, so it records nothing. */
package com.google.firebase.analytics;

import android.content.Context;

/**
 * One shared instance that does nothing.
 */
public final class FirebaseAnalytics {
    /**
     * Context is ignored, unlike real Firebase Analytics.
     */
    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    private FirebaseAnalytics() {
    }

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }
}
