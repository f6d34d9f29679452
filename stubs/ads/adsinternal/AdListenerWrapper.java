// Stand-in for the Google Mobile Ads SDK's ad listener wrapper: no ad server here; no native ad
// load fails and loads are heard by the loaded listener, so nothing reaches the ad listener.
package adsinternal;

import com.google.android.gms.ads.AdListener;

/**
 * Wraps the app's ad listener; the listener is not kept.
 */
public class AdListenerWrapper {

    public AdListenerWrapper(AdListener listener) {
    }
}
