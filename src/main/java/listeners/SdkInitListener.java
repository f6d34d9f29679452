/*
 * Runs when MoPub reports it has finished initialising, so the interstitial is never built before
 * that point. The unit id is read from LauncherActivity.config at that moment. WelcomeActivity is
 * set as the ad listener, so load results go to its own callbacks.
 */
package listeners;

import com.mopub.common.SdkInitializationListener;
import com.mopub.mobileads.MoPubInterstitial;

import melvivio.voicealerts.callernameannouncer.ui.LauncherActivity;
import melvivio.voicealerts.callernameannouncer.ui.WelcomeActivity;

/**
 * Once MoPub is initialised, creates the menu's interstitial, with the screen as its listener,
 * and loads it.
 */
public class SdkInitListener implements SdkInitializationListener {

    public final WelcomeActivity activity;

    public SdkInitListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInitializationFinished() {
        activity.interstitialAd = new MoPubInterstitial(activity, LauncherActivity.config.getMopubInter());
        activity.interstitialAd.setInterstitialAdListener(activity);
        activity.interstitialAd.load();
    }
}
