/*
 * Click handler on the main screen that opens the advance setup screen and then passes the
 * activity to the static advanceAdFlow routine.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import melvivio.voicealerts.callernameannouncer.activity.AdvanceSetupActivity;
import melvivio.voicealerts.callernameannouncer.activity.MainActivity;

/**
 * Opens the advance setup screen.
 */
public class MainAdvanceSetupButtonListener implements View.OnClickListener {

    public final MainActivity activity;

    public MainAdvanceSetupButtonListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, AdvanceSetupActivity.class));
        // This runs after the launch request, so navigation is queued before the ad step.
        MainActivity.advanceAdFlow(activity);
    }
}
