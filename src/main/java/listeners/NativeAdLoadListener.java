/*
 * Failure callback for WelcomeActivity's native ad. It formats the error's domain, code and
 * message and changes nothing on the screen, so nativeAdHolder keeps whatever it held before.
 */
package listeners;

import melvivio.voicealerts.callernameannouncer.ui.WelcomeActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

/**
 * Error callback for the menu screen's native ad; the activity argument is not kept.
 */
public class NativeAdLoadListener extends AdListener {

    public NativeAdLoadListener(WelcomeActivity activity) {
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        String.format("domain: %s, code: %d, message: %s", error.getDomain(), error.getCode(), error.getMessage());
    }
}
