/*
 * MoPub interstitial listener for the advance setup screen. Every callback has an empty body, so
 * loads, failures, shows, clicks and dismissals are received and ignored.
 */
package app.ui.listeners;

import melvivio.voicealerts.callernameannouncer.activity.AdvanceSetupActivity;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

public class AdvanceSetupInterstitialListener implements MoPubInterstitial.InterstitialAdListener {
    /**
     * The activity argument is not stored, so no callback here can reach the activity.
     */
    public AdvanceSetupInterstitialListener(AdvanceSetupActivity activity) {
    }

    @Override
    public void onInterstitialLoaded(MoPubInterstitial interstitial) {
    }

    @Override
    public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
    }

    @Override
    public void onInterstitialShown(MoPubInterstitial interstitial) {
    }

    @Override
    public void onInterstitialClicked(MoPubInterstitial interstitial) {
    }

    @Override
    public void onInterstitialDismissed(MoPubInterstitial interstitial) {
    }
}
