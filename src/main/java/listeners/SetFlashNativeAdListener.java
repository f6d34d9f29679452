/*
 * Native ad loading callback of SetFlashTimeActivity. The ad is kept in adHolder, shimmerLayout is
 * removed from the layout, and video events go to a FlashTimeEmptyCallback holding the same
 * screen. shimmerLayout must already be set when the loader answers.
 */
package listeners;

import android.view.View;

import melvivio.voicealerts.callernameannouncer.activity.SetFlashTimeActivity;

import app.ui.listeners.FlashTimeEmptyCallback;

import com.google.android.gms.ads.nativead.NativeAd;

/**
 * Keeps the loaded native ad on the active hours screen, hides its shimmer placeholder and gives
 * the ad's video controller the screen's video callbacks.
 */
public class SetFlashNativeAdListener implements NativeAd.OnNativeAdLoadedListener {

    public final SetFlashTimeActivity activity;

    public SetFlashNativeAdListener(SetFlashTimeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNativeAdLoaded(NativeAd ad) {
        activity.adHolder = ad;
        activity.shimmerLayout.setVisibility(View.GONE);
        ad.getVideoController().setVideoLifecycleCallbacks(new FlashTimeEmptyCallback(activity));
    }
}
