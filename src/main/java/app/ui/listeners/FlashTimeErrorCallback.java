package app.ui.listeners;

import melvivio.voicealerts.callernameannouncer.activity.SetFlashTimeActivity;

/**
 * Error callback for the flash time screen; the activity argument is not kept.
 */
public class FlashTimeErrorCallback extends i4.c_2 {

    public FlashTimeErrorCallback(SetFlashTimeActivity activity) {
    }

    @Override
    public void c(i4.l_2 error) {
        String.format("domain: %s, code: %d, message: %s", error.c, error.a, error.b);
    }
}
