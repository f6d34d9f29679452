/*
 * Click handler on the main screen that opens the voice settings screen and then passes the
 * activity to the static advanceAdFlow routine.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import melvivio.voicealerts.callernameannouncer.activity.MainActivity;
import melvivio.voicealerts.callernameannouncer.activity.VoiceSettingActivity;

/**
 * Opens the voice settings screen.
 */
public class MainVoiceSettingListener implements View.OnClickListener {

    public final MainActivity activity;

    public MainVoiceSettingListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(activity, VoiceSettingActivity.class));
        // This runs after the launch request, so navigation is queued before the ad step.
        MainActivity.advanceAdFlow(activity);
    }
}
