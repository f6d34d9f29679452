// Stand-in for the Google Mobile Ads SDK's ad request builder: no ad server here; it holds what
// the app sets.
package adsinternal;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds an ad request.
 */
public class AdRequestBuilder {
    /** Ids of devices that get test ads. */
    public final List<String> testDevices = new ArrayList<>();
}
