// Stand-in for the Google Mobile Ads SDK's no-op loader: no ad server here; used when the real
// loader cannot be built, and its loads do nothing.
package adsinternal;

/**
 * A loader whose loads do nothing.
 */
public class FallbackAdLoader implements AdLoaderService {

    public FallbackAdLoader(FallbackLoaderBuilder builder) {
    }

    @Override
    public void loadAd(AdRequest request) {
    }
}
