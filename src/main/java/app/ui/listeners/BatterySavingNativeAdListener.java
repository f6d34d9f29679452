/*
 * Runs when the battery screen's ad loader delivers an ad and writes straight into
 * BatterySavingActivity's public fields. The screen must already have shimmerLayout set when the
 * loader calls back.
 */
package app.ui.listeners;

import android.view.View;

import melvivio.voicealerts.callernameannouncer.activity.BatterySavingActivity;

import com.google.android.gms.ads.nativead.NativeAd;

/**
 * Keeps the loaded native ad on the battery saving screen, hides its shimmer placeholder and
 * gives the ad's video controller the screen's video callbacks.
 */
public class BatterySavingNativeAdListener implements NativeAd.OnNativeAdLoadedListener {

    public final BatterySavingActivity activity;

    public BatterySavingNativeAdListener(BatterySavingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNativeAdLoaded(NativeAd ad) {
        activity.adHelper = ad;
        activity.shimmerLayout.setVisibility(View.GONE);
        // The callback holds the same screen, so the ad's video events reach it.
        ad.getVideoController().setVideoLifecycleCallbacks(new BatterySavingEmptyCallback(activity));
    }
}
