// Stand-in for the Google Mobile Ads SDK's core singleton: no ad server here; it only holds the
// client factory.
package adsinternal;

/**
 * The SDK's shared parts.
 */
public class MobileAdsCore {
    public static final MobileAdsCore instance = new MobileAdsCore();

    public final AdClientFactory clientFactory = new AdClientFactory();
}
