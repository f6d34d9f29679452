// Stand-in for the Google Mobile Ads SDK's ad error: no ad server here; a type for the
// full-screen callback's failure event only.
package com.google.android.gms.ads;

/**
 * Why a full-screen ad failed to show.
 */
public class AdError {
}
