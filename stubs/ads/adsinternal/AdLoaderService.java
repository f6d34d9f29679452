// Stand-in for the Google Mobile Ads SDK's ad loader service: no ad server here; the type both
// the built loader and the fallback loader have.
package adsinternal;

import android.os.RemoteException;

/**
 * Loads ads for an AdLoader.
 */
public interface AdLoaderService {
    void loadAd(AdRequest request) throws RemoteException;
}
