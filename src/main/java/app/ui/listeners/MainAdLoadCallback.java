package app.ui.listeners;

import melvivio.voicealerts.callernameannouncer.activity.MainActivity.MainAdHolder;

/**
 * Clears the interstitial on error and loads a new one from c().
 */
public class MainAdLoadCallback extends i4.k_2 {

    public final MainAdHolder callback;

    public MainAdLoadCallback(MainAdHolder callback) {
        this.callback = callback;
    }

    @Override
    public void a() {
    }

    @Override
    public void b(i4.a adEvent) {
        // Dropping the reference on b() keeps the activity from holding the interstitial
        // afterwards.
        this.callback.activity.interstitialAd = null;
    }

    @Override
    public void c() {
        // c() requests the next interstitial through the activity.
        callback.activity.loadInterstitial();
    }
}
