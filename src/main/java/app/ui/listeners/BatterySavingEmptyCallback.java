package app.ui.listeners;

import melvivio.voicealerts.callernameannouncer.activity.BatterySavingActivity;

/**
 * Callback whose a() does nothing; the activity argument is not kept.
 */
public class BatterySavingEmptyCallback extends i4.q_2.a {

    public BatterySavingEmptyCallback(BatterySavingActivity activity) {
    }

    @Override
    public void a() {
    }
}
