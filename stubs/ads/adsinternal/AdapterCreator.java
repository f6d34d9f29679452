// Stand-in for the Google Mobile Ads SDK's mediation adapter creator: no ad server here, so no
// adapters; a type the native ad builder is handed.
package adsinternal;

/**
 * Creates mediation adapters.
 */
public class AdapterCreator {
}
