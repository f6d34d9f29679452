/*
 * Click handler on the advance setup screen that opens the flash time screen and then passes the
 * activity to the static interstitial routine.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import melvivio.voicealerts.callernameannouncer.activity.AdvanceSetupActivity;
import melvivio.voicealerts.callernameannouncer.activity.SetFlashTimeActivity;

/**
 * Opens the call flash time customization screen.
 */
public class AdvanceSetupFlashTimeListener implements View.OnClickListener {

    public final AdvanceSetupActivity activity;

    public AdvanceSetupFlashTimeListener(AdvanceSetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(activity, SetFlashTimeActivity.class));
        // This runs after the launch request, so navigation is queued before the interstitial
        // step.
        AdvanceSetupActivity.cycleInterstitial(activity);
    }
}
