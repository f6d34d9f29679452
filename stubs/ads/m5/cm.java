// Stand-in for the Google Mobile Ads SDK's main-thread handler holder: no ad server here; only the
// handler the app reads.
package m5;

import android.os.Handler;
import android.os.Looper;

/**
 * Holds a Handler on the main looper.
 */
public class cm {
    public static final Handler b = new Handler(Looper.getMainLooper());
}
