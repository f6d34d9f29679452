// Stand-in for the MoPub SDK's interstitial: no ad server here; a load fills at once with a blank
// interstitial, and showing it reports shown and then dismissed, on the main looper.
package com.mopub.mobileads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * A full-screen ad that is loaded and then shown.
 */
public class MoPubInterstitial {
    private InterstitialAdListener listener;
    private boolean ready;

    /**
     * No ad server, so the unit id selects nothing and is not kept.
     */
    public MoPubInterstitial(Activity activity, String adUnitId) {
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /**
     * Loads an ad: it is ready, and the listener hears onInterstitialLoaded, on the main looper,
     * never inside this call.
     */
    public void load() {
        post(() -> {
            ready = true;
            if (listener != null) {
                listener.onInterstitialLoaded(this);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Shows the loaded ad, which is then used up: the listener hears onInterstitialShown and then
     * onInterstitialDismissed, on the main looper. Does nothing when no ad is ready.
     */
    public void show() {
        // The SDK's show() returns whether it showed; this one returns nothing, so isReady()
        // beforehand is the only way to tell.
        if (!ready) {
            return;
        }
        ready = false;
        post(() -> {
            if (listener != null) {
                listener.onInterstitialShown(this);
            }
        });
        post(() -> {
            if (listener != null) {
                listener.onInterstitialDismissed(this);
            }
        });
    }

    /**
     * Ends the interstitial: it is no longer ready, and events still on their way reach nobody.
     */
    public void destroy() {
        ready = false;
        listener = null;
    }

    private static void post(Runnable event) {
        new Handler(Looper.getMainLooper()).post(event);
    }

    /**
     * Hears the interstitial's events.
     */
    public interface InterstitialAdListener {
        void onInterstitialLoaded(MoPubInterstitial interstitial);

        void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

        void onInterstitialShown(MoPubInterstitial interstitial);

        void onInterstitialClicked(MoPubInterstitial interstitial);

        void onInterstitialDismissed(MoPubInterstitial interstitial);
    }
}
