// Stand-in for the Google Mobile Ads SDK's ad request: no ad server here, so the request carries
// nothing to a server.
package adsinternal;

/**
 * A request for ads, made from its builder.
 */
public class AdRequest {

    public AdRequest(AdRequestBuilder builder) {
    }
}
