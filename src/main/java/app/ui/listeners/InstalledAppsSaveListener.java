/*
 * Click handler that starts a new app loading task on every click, with mode 1 when
 * selectAllCheckBox is checked and 0 otherwise.
 */
package app.ui.listeners;

import android.view.View;

import melvivio.voicealerts.callernameannouncer.activity.InstalledAppsActivity;

/**
 * Loads the list of installed apps.
 */
public class InstalledAppsSaveListener implements View.OnClickListener {

    public final InstalledAppsActivity activity;

    public InstalledAppsSaveListener(InstalledAppsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        // The checkbox is read when the click arrives, so the task gets the state currently shown.
        if (activity.selectAllCheckBox.isChecked()) {
            activity.new LoadAppsTask(1).execute();
        } else {
            activity.new LoadAppsTask(0).execute();
        }
    }
}
