/*
 * Failure callback for the exit screen's native ad. It formats the error's domain, code and
 * message but does not touch the screen, so the shimmer placeholder stays in view.
 */
package listeners;

import melvivio.voicealerts.callernameannouncer.ui.ExitActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

/**
 * Error callback for the exit screen's native ad; the activity argument is not kept.
 */
public class AdListenerImpl extends AdListener {

    public AdListenerImpl(ExitActivity activity) {
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        String.format("domain: %s, code: %d, message: %s", error.getDomain(), error.getCode(), error.getMessage());
    }
}
