/*
 * Opens the installed apps screen from the main activity, then passes the same activity to the
 * static MainActivity.advanceAdFlow. That call runs right after startActivity is requested, before
 * the new screen appears.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import melvivio.voicealerts.callernameannouncer.activity.InstalledAppsActivity;
import melvivio.voicealerts.callernameannouncer.activity.MainActivity;

public class MainOpenInstalledAppsListener implements View.OnClickListener {
    public final MainActivity activity;

    public MainOpenInstalledAppsListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.startActivity(new Intent(this.activity, InstalledAppsActivity.class));
        MainActivity.advanceAdFlow(this.activity);
    }
}
