/*
 * Checked-change handler that saves the toggle as a boolean under installedApp every time its
 * state flips.
 */
package app.ui.listeners;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import melvivio.voicealerts.callernameannouncer.activity.InstalledAppsActivity;

/**
 * Stores the selected apps preference.
 */
public class InstalledAppsCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final InstalledAppsActivity activity;

    public InstalledAppsCheckListener(InstalledAppsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView,
                                 boolean isChecked) {
        SharedPreferences.Editor editor = activity.preferences.edit();
        editor.putBoolean("installedApp", isChecked);
        // commit writes synchronously on the calling thread, so the value is persisted before the
        // handler returns.
        editor.commit();
    }
}
