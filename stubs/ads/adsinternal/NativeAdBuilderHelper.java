// Stand-in for the Google Mobile Ads SDK's native ad loader builder helper: no ad server here; it
// makes a local builder.
package adsinternal;

import android.content.Context;

/**
 * Makes the builder of a native ad loader.
 */
public class NativeAdBuilderHelper {

    /**
     * No remote client or mediation here, so the factory, unit id and adapter creator select
     * nothing and are not kept.
     */
    public NativeAdBuilderHelper(AdClientFactory clientFactory, Context context, String adUnitId, AdapterCreator adapterCreator) {
    }

    public AdLoaderBuilderImpl create(Context context, boolean local) {
        return new AdLoaderBuilderImpl();
    }
}
