package app.ui.listeners;

import melvivio.voicealerts.callernameannouncer.activity.SetFlashTimeActivity;

/**
 * Callback whose a() does nothing; the activity argument is not kept.
 */
public class FlashTimeEmptyCallback extends i4.q_2.a {

    public FlashTimeEmptyCallback(SetFlashTimeActivity activity) {
    }

    @Override
    public void a() {
    }
}
