// Stand-in for the Google Mobile Ads SDK's ad size: no ad server here; a width and height in dp
// that size the banner's blank placeholder.
package com.google.android.gms.ads;

/**
 * A banner size in dp.
 */
public class AdSize {
    /** No size: the placeholder takes no room. */
    public static final AdSize INVALID = new AdSize(0, 0);
    /** The 320x50 banner. */
    public static final AdSize BANNER = new AdSize(320, 50);

    final int width;
    final int height;
    /** Set by the app on anchored adaptive sizes. */
    public boolean adaptive;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
