// Stand-in for the Google Mobile Ads SDK's interstitial: no ad server here; a load fills at once
// with a blank interstitial, and showing it reports shown and then dismissed, on the main looper.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * A loaded interstitial.
 */
public class InterstitialAd {
    private FullScreenContentCallback callback;

    private InterstitialAd() {
    }

    /**
     * Loads an interstitial and hands it to the load callback on the main looper, never inside
     * this call.
     */
    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback loadCallback) {
        new Handler(Looper.getMainLooper()).post(() -> loadCallback.onAdLoaded(new InterstitialAd()));
    }

    /**
     * Sets the callback that hears the show.
     */
    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /**
     * Shows the interstitial: the callback hears the show and then the dismissal, posted to the
     * main looper.
     */
    public void show(Activity activity) {
        // The SDK fails a second show of the same ad through onAdFailedToShowFullScreenContent;
        // here every call reports shown and dismissed again.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            if (callback != null) {
                callback.onAdShowedFullScreenContent();
            }
        });
        handler.post(() -> {
            if (callback != null) {
                callback.onAdDismissedFullScreenContent();
            }
        });
    }
}
