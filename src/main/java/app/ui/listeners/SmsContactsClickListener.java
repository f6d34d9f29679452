/*
 * Click handler on the advance setup screen that opens the SMS contact list screen.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import melvivio.voicealerts.callernameannouncer.activity.AdvanceSetupActivity;
import melvivio.voicealerts.callernameannouncer.activity.ContactlistforSMSActivity;

/**
 * Opens the SMS contact list.
 */
public class SmsContactsClickListener implements View.OnClickListener {

    public final AdvanceSetupActivity activity;

    public SmsContactsClickListener(AdvanceSetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Only navigation happens here; no interstitial routine is called, unlike most other
        // advance setup listeners.
        this.activity.startActivity(new Intent(activity, ContactlistforSMSActivity.class));
    }
}
