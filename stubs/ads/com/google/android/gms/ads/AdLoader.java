// Stand-in for the Google Mobile Ads SDK's ad loader: no ad server here; it holds what the app's
// load call uses.
package com.google.android.gms.ads;

import android.content.Context;

import adsinternal.AdLoaderService;
import adsinternal.AdRequestHelper;

/**
 * Loads native ads through its loader service.
 */
public class AdLoader {
    public final Context context;
    public final AdLoaderService loaderService;
    public final AdRequestHelper requestHelper;

    public AdLoader(Context context, AdLoaderService loaderService, AdRequestHelper requestHelper) {
        this.context = context;
        this.loaderService = loaderService;
        this.requestHelper = requestHelper;
    }
}
