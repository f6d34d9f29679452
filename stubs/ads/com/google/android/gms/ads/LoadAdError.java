// Stand-in for the Google Mobile Ads SDK's load error: no ad server here; it only carries what
// the app's error callbacks read.
package com.google.android.gms.ads;

/**
 * Why an ad failed to load.
 */
public class LoadAdError {
    private int code;
    private String message;
    private String domain;

    /**
     * Never set here, so these give 0 and null.
     */
    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getDomain() {
        return domain;
    }
}
