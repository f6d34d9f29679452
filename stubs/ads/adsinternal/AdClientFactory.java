// Stand-in for the Google Mobile Ads SDK's ad client factory: no ad server here, so there is no
// remote client to make; a type the native ad builder is handed.
package adsinternal;

/**
 * Factory of ad clients.
 */
public class AdClientFactory {
}
