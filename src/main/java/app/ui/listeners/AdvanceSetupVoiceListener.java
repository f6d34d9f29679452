/*
 * Click handler on the advance setup screen that opens the voice setting screen.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import melvivio.voicealerts.callernameannouncer.activity.AdvanceSetupActivity;
import melvivio.voicealerts.callernameannouncer.activity.VoiceSettingActivity;

/**
 * Opens the voice setting screen.
 */
public class AdvanceSetupVoiceListener implements View.OnClickListener {

    public final AdvanceSetupActivity activity;

    public AdvanceSetupVoiceListener(AdvanceSetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        // Only navigation happens here; unlike the neighbouring advance setup listeners, the
        // static interstitial routine is not called.
        activity.startActivity(new Intent(activity, VoiceSettingActivity.class));
    }
}
