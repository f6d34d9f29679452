// Stand-in for the Google Mobile Ads SDK's ad listener: no ad server here; the app overrides the
// events it wants, the rest do nothing.
package com.google.android.gms.ads;

/**
 * Ad events; each default does nothing.
 */
public class AdListener {

    /** The ad failed to load. */
    public void onAdFailedToLoad(LoadAdError error) {
    }

    /** The ad loaded. */
    public void onAdLoaded() {
    }
}
