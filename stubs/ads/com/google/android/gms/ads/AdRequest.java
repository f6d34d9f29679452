// Stand-in for the Google Mobile Ads SDK's ad request: no ad server here, so a request carries
// nothing.
package com.google.android.gms.ads;

/**
 * A request for an ad, made from its builder.
 */
public class AdRequest {

    public AdRequest(Builder builder) {
    }

    /**
     * Builds an ad request.
     */
    public static class Builder {
    }
}
