// Stand-in for the Google Mobile Ads SDK's native ad loader builder: no ad server here; the loader
// it builds fills each load with a blank native ad, handed to the loaded listener on the main
// looper.
package adsinternal;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.zzagy;

import com.google.android.gms.ads.nativead.NativeAd;

/**
 * Builds a native ad loader.
 */
public class AdLoaderBuilderImpl {
    private NativeAdListenerWrapper nativeAdListener;

    public void setNativeAdLoadedListener(NativeAdListenerWrapper listener) throws RemoteException {
        this.nativeAdListener = listener;
    }

    /**
     * The blank ads have no images or video, so the options are not kept.
     */
    public void setNativeAdOptions(zzagy options) throws RemoteException {
    }

    /**
     * No load fails here, and loads are heard by the loaded listener, so the listener is not kept.
     */
    public void setAdListener(AdListenerWrapper listener) throws RemoteException {
    }

    /**
     * Each load of the built loader hands a new blank native ad to the loaded listener, posted to
     * the main looper, never inside the load call.
     */
    public AdLoaderService build() throws RemoteException {
        NativeAdListenerWrapper listener = nativeAdListener;
        return request -> new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onNativeAdLoaded(new NativeAd());
            }
        });
    }
}
