/*
 * Native ad loading callback of ExitActivity. It stores the ad in the public nativeAd field and
 * takes shimmerLayout out of the layout. shimmerLayout must already be set on the screen when the
 * loader answers.
 */
package listeners;

import android.view.View;

import melvivio.voicealerts.callernameannouncer.ui.ExitActivity;

import com.google.android.gms.ads.nativead.NativeAd;

/**
 * Keeps the loaded native ad on the exit screen and hides its shimmer placeholder.
 */
public class NativeAdListener implements NativeAd.OnNativeAdLoadedListener {

    public final ExitActivity activity;

    public NativeAdListener(ExitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNativeAdLoaded(NativeAd ad) {
        activity.nativeAd = ad;
        activity.shimmerLayout.setVisibility(View.GONE);
    }
}
