/*
 * Click listener that ends the call through the in-call activity's endCall; its onClick is the
 * same as InCallDisconnectAltListener's.
 */
package app.ui.listeners;

import android.view.View;

import melvivio.voicealerts.callernameannouncer.activity.InCallActivity;

public class InCallDisconnectListener implements View.OnClickListener {
    public final InCallActivity activity;

    public InCallDisconnectListener(InCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.endCall();
    }
}
