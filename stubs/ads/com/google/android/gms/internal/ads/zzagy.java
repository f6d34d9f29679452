// Stand-in for the Google Mobile Ads SDK's native ad options parcel: no ad server here; the blank
// placeholder ads have no images or video, so the options are not kept.
package com.google.android.gms.internal.ads;

/**
 * Options of a native ad request.
 */
public class zzagy {

    public zzagy(int version, boolean returnUrlsForImageAssets, int imageOrientation, boolean requestMultipleImages,
                 int adChoicesPlacement, zzady videoOptions, boolean customMuteThisAd, int mediaAspectRatio) {
    }
}
