// Stand-in for the Google Mobile Ads SDK's native ad listener wrapper: no ad server here; it
// passes loaded ads on to the app's listener.
package adsinternal;

import com.google.android.gms.ads.nativead.NativeAd;

/**
 * Passes each loaded native ad to the app's listener.
 */
public class NativeAdListenerWrapper {
    private final NativeAd.OnNativeAdLoadedListener listener;

    public NativeAdListenerWrapper(NativeAd.OnNativeAdLoadedListener listener) {
        this.listener = listener;
    }

    void onNativeAdLoaded(NativeAd ad) {
        listener.onNativeAdLoaded(ad);
    }
}
