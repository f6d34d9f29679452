// Stand-in for the Google Mobile Ads SDK's interstitial load callback: no ad server here; the
// interstitial stand-in reports its load through it.
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

/**
 * The outcome of an interstitial load.
 */
public abstract class InterstitialAdLoadCallback {

    /** The load failed. */
    public abstract void onAdFailedToLoad(LoadAdError error);

    /** The load gave this interstitial. */
    public abstract void onAdLoaded(InterstitialAd ad);
}
