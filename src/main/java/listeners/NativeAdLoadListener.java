package listeners;

import melvivio.voicealerts.callernameannouncer.ui.WelcomeActivity;

/**
 * Error callback for the menu screen's native ad; the activity argument is not kept.
 */
public class NativeAdLoadListener extends i4.c_2 {

    public NativeAdLoadListener(WelcomeActivity activity) {
    }

    @Override
    public void c(i4.l_2 error) {
        String.format("domain: %s, code: %d, message: %s", error.c, error.a, error.b);
    }
}
