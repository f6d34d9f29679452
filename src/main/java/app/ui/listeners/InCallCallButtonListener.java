/*
 * Click listener that starts the activity for the platform CALL_BUTTON intent action, which the
 * platform defines as going to the dialer or similar UI.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import melvivio.voicealerts.callernameannouncer.activity.InCallActivity;

public class InCallCallButtonListener implements View.OnClickListener {
    public final InCallActivity activity;

    public InCallCallButtonListener(InCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.startActivity(new Intent("android.intent.action.CALL_BUTTON"));
    }
}
