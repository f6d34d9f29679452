// Stand-in for the Google Mobile Ads SDK's video options: no ad server here; the blank
// placeholder ads have no video, so the settings are not kept.
package com.google.android.gms.ads;

/**
 * Video options for native ads.
 */
public class VideoOptions {

    public VideoOptions(Builder builder) {
    }

    /**
     * Builds video options.
     */
    public static class Builder {
        /** Whether video starts muted. */
        public boolean muted;
    }
}
