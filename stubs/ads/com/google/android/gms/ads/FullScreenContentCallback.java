// Stand-in for the Google Mobile Ads SDK's full-screen content callback: no ad server here; the
// interstitial stand-in reports its show through it.
package com.google.android.gms.ads;

/**
 * Full-screen ad events; each default does nothing.
 */
public class FullScreenContentCallback {

    /** The ad was shown. */
    public void onAdShowedFullScreenContent() {
    }

    /** The ad failed to show. */
    public void onAdFailedToShowFullScreenContent(AdError error) {
    }

    /** The ad was dismissed. */
    public void onAdDismissedFullScreenContent() {
    }
}
