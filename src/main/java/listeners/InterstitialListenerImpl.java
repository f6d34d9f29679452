/*
 * Native ad loading callback of WelcomeActivity. It only stores the ad in the public
 * nativeAdHolder field and, unlike the exit and battery screens' listeners, hides no placeholder.
 */
package listeners;

import melvivio.voicealerts.callernameannouncer.ui.WelcomeActivity;

import com.google.android.gms.ads.nativead.NativeAd;

/**
 * Keeps the loaded native ad on the menu screen.
 */
public class InterstitialListenerImpl implements NativeAd.OnNativeAdLoadedListener {

    public final WelcomeActivity activity;

    public InterstitialListenerImpl(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNativeAdLoaded(NativeAd ad) {
        activity.nativeAdHolder = ad;
    }
}
