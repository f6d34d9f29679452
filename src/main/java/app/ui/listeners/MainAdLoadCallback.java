package app.ui.listeners;

import melvivio.voicealerts.callernameannouncer.activity.MainActivity.MainAdHolder;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Clears the interstitial on error and loads a new one once it is dismissed.
 */
public class MainAdLoadCallback extends FullScreenContentCallback {

    public final MainAdHolder callback;

    public MainAdLoadCallback(MainAdHolder callback) {
        this.callback = callback;
    }

    @Override
    public void onAdShowedFullScreenContent() {
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        // Dropping the reference keeps the activity from holding the interstitial afterwards.
        this.callback.activity.interstitialAd = null;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        callback.activity.loadInterstitial();
    }
}
