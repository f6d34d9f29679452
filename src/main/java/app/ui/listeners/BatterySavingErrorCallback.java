package app.ui.listeners;

import melvivio.voicealerts.callernameannouncer.activity.BatterySavingActivity;

/**
 * Error callback for the battery saving screen; the activity argument is not kept.
 */
public class BatterySavingErrorCallback extends i4.c_2 {

    public BatterySavingErrorCallback(BatterySavingActivity activity) {
    }

    @Override
    public void c(i4.l_2 error) {
        String.format("domain: %s, code: %d, message: %s", error.c, error.a, error.b);
    }
}
