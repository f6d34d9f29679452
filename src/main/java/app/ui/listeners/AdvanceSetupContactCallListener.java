/*
 * Click listener that opens the call contact list screen from advance setup, then passes the same
 * activity to the static cycleInterstitial.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import melvivio.voicealerts.callernameannouncer.activity.AdvanceSetupActivity;
import melvivio.voicealerts.callernameannouncer.activity.ContactListforCallActivity;

public class AdvanceSetupContactCallListener implements View.OnClickListener {
    public final AdvanceSetupActivity activity;

    public AdvanceSetupContactCallListener(AdvanceSetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.startActivity(new Intent(this.activity, ContactListforCallActivity.class));
        // This runs after startActivity has only been requested, so it happens before the new
        // screen appears.
        AdvanceSetupActivity.cycleInterstitial(this.activity);
    }
}
