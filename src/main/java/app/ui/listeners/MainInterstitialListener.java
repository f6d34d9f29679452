/*
 * Interstitial listener for the main screen that acts only on dismissal, when it starts loading
 * the next interstitial so one can be ready for a later show. Click, failure, load and show events
 * are ignored.
 */
package app.ui.listeners;

import melvivio.voicealerts.callernameannouncer.activity.MainActivity;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

/**
 * Loads the next MoPub interstitial after dismissal.
 */
public class MainInterstitialListener implements MoPubInterstitial.InterstitialAdListener {

    public final MainActivity activity;

    public MainInterstitialListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInterstitialClicked(MoPubInterstitial arg0) {
    }

    @Override
    public void onInterstitialDismissed(MoPubInterstitial arg0) {
        // The reload goes through the activity's moPubInterstitial field, not the arg0 parameter,
        // so the instance held by the activity is the one refreshed.
        activity.moPubInterstitial.load();
    }

    @Override
    public void onInterstitialFailed(MoPubInterstitial arg0, MoPubErrorCode arg1) {
    }

    @Override
    public void onInterstitialLoaded(MoPubInterstitial arg0) {
    }

    @Override
    public void onInterstitialShown(MoPubInterstitial arg0) {
    }
}
