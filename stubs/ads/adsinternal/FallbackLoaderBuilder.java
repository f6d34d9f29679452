// Stand-in for the Google Mobile Ads SDK's no-op loader builder: no ad server here; a type the
// fallback loader is made from.
package adsinternal;

/**
 * Builder of the fallback loader.
 */
public class FallbackLoaderBuilder {
}
