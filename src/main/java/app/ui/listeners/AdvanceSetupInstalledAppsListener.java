/*
 * Click handler on the advance setup screen that opens the installed apps screen and then passes
 * the activity to the static interstitial routine.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import melvivio.voicealerts.callernameannouncer.activity.AdvanceSetupActivity;
import melvivio.voicealerts.callernameannouncer.activity.InstalledAppsActivity;

/**
 * Opens the installed apps list selection screen.
 */
public class AdvanceSetupInstalledAppsListener implements View.OnClickListener {

    public final AdvanceSetupActivity activity;

    public AdvanceSetupInstalledAppsListener(AdvanceSetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        activity.startActivity(new Intent(activity, InstalledAppsActivity.class));
        // This runs after the launch request, so navigation is queued before the interstitial
        // step.
        AdvanceSetupActivity.cycleInterstitial(activity);
    }
}
