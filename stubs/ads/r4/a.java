// Stand-in for the Google Mobile Ads SDK's interstitial: no ad server here; a load fills at once
// with a blank interstitial, and showing it reports shown and then dismissed, on the main looper.
package r4;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import i4.e_2;
import i4.k_2;

/**
 * A loaded interstitial.
 */
public class a {
    private k_2 callback;

    private a() {
    }

    /**
     * Loads an interstitial and hands it to the load callback on the main looper, never inside
     * this call.
     */
    public static void a(Context context, String adUnitId, e_2 request, b_2 loadCallback) {
        new Handler(Looper.getMainLooper()).post(() -> loadCallback.b(new a()));
    }

    /**
     * Sets the callback that hears the show.
     */
    public void b(k_2 callback) {
        this.callback = callback;
    }

    /**
     * Shows the interstitial: the callback hears a() and then c(), posted to the main looper.
     */
    public void d(Activity activity) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            if (callback != null) {
                callback.a();
            }
        });
        handler.post(() -> {
            if (callback != null) {
                callback.c();
            }
        });
    }
}
