/*
 * Click handler on the advance setup screen that opens the sound mode screen and then passes the
 * activity to the static interstitial routine.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import melvivio.voicealerts.callernameannouncer.activity.AdvanceSetupActivity;
import melvivio.voicealerts.callernameannouncer.activity.SoundModeActivity;

/**
 * Launches the ringer/vibration/silent mode selection screen.
 */
public class AdvanceSetupSoundModeListener implements View.OnClickListener {

    public final AdvanceSetupActivity activity;

    public AdvanceSetupSoundModeListener(AdvanceSetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(activity, SoundModeActivity.class));
        // This runs after the launch request, so navigation is queued before the interstitial
        // step.
        AdvanceSetupActivity.cycleInterstitial(activity);
    }
}
