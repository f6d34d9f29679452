// Stand-in for the Google Mobile Ads SDK's native ad: no ad server here; a blank placeholder ad
// with a video controller and no video.
package com.google.android.gms.ads.nativead;

import com.google.android.gms.ads.VideoController;

/**
 * A loaded native ad.
 */
public class NativeAd {
    private final VideoController videoController = new VideoController();

    public VideoController getVideoController() {
        return videoController;
    }

    /**
     * Hears each native ad a load gives.
     */
    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }
}
