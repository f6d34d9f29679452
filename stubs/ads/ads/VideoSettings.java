// Stand-in for the Google Mobile Ads SDK's video options: no ad server here; the blank
// placeholder ads have no video, so the settings are not kept.
package ads;

/**
 * Video settings for native ads.
 */
public class VideoSettings {

    public VideoSettings(Builder builder) {
    }

    /**
     * Builds video settings.
     */
    public static class Builder {
        /** Whether video starts muted. */
        public boolean muted;
    }
}
