/*
 * Click listener that ends the call through the in-call activity's endCall; its onClick is the
 * same as InCallDisconnectListener's.
 */
package app.ui.listeners;

import android.view.View;

import melvivio.voicealerts.callernameannouncer.activity.InCallActivity;

public class InCallDisconnectAltListener implements View.OnClickListener {
    public final InCallActivity activity;

    public InCallDisconnectAltListener(InCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.endCall();
    }
}
