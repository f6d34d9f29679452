// Stand-in for the Google Mobile Ads SDK's video options parcel: no ad server here; the blank
// placeholder ads have no video, so the settings are not kept.
package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.VideoOptions;

/**
 * Video options of a native ad request.
 */
public class zzady {

    public zzady(VideoOptions settings) {
    }
}
