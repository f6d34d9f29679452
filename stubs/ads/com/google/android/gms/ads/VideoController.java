// Stand-in for the Google Mobile Ads SDK's video controller: no ad server here; the blank
// placeholder ads have no video, so the callbacks handed to it are kept and never called.
package com.google.android.gms.ads;

/**
 * Controls the video of a loaded ad.
 */
public class VideoController {
    /** The video lifecycle callbacks the app handed over. */
    private VideoLifecycleCallbacks callbacks;

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    /**
     * Video lifecycle callbacks; each default does nothing.
     */
    public abstract static class VideoLifecycleCallbacks {

        /** The video ended. */
        public void onVideoEnd() {
        }
    }
}
