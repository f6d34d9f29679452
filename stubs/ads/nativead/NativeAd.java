// Stand-in for the Google Mobile Ads SDK's native ad: no ad server here; a blank placeholder ad
// with a video controller and no video.
package nativead;

import i4.q_2;

/**
 * A loaded native ad.
 */
public class NativeAd {
    private final q_2 videoController = new q_2();

    public q_2 getVideoController() {
        return videoController;
    }

    /**
     * Hears each native ad a load gives.
     */
    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }
}
