package listeners;

import melvivio.voicealerts.callernameannouncer.ui.ExitActivity;

/**
 * Error callback for the exit screen's native ad; the activity argument is not kept.
 */
public class AdListenerImpl extends i4.c_2 {

    public AdListenerImpl(ExitActivity activity) {
    }

    @Override
    public void c(i4.l_2 error) {
        String.format("domain: %s, code: %d, message: %s", error.c, error.a, error.b);
    }
}
