// Stand-in for the Google Mobile Ads SDK's ad request converter: no ad server here, so the request
// goes to the loader service as it is.
package adsinternal;

import android.content.Context;

/**
 * Readies a request for the loader service.
 */
public class AdRequestHelper {
    public static final AdRequestHelper INSTANCE = new AdRequestHelper();

    private AdRequestHelper() {
    }

    public AdRequest convert(Context context, AdRequest request) {
        return request;
    }
}
