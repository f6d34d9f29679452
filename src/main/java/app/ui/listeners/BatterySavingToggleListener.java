/*
 * Click handler that writes the battery saving checkbox state into the activity's shared
 * preferences.
 */
package app.ui.listeners;

import android.content.SharedPreferences;
import android.view.View;

import melvivio.voicealerts.callernameannouncer.activity.BatterySavingActivity;

/**
 * Persists the battery saving mode preference.
 */
public class BatterySavingToggleListener implements View.OnClickListener {

    public final BatterySavingActivity activity;

    public BatterySavingToggleListener(BatterySavingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        SharedPreferences.Editor editor;
        // When the box is checked, 1 is stored under batlow_key. When it is unchecked, the whole
        // preference file is cleared rather than just that key, so every other key in prefs is
        // removed too.
        if (activity.batteryCheckBox.isChecked()) {
            editor = this.activity.prefs.edit();
            editor.putInt("batlow_key", 1);
        } else {
            editor = this.activity.prefs.edit();
            editor.clear();
        }
        // commit writes synchronously before the handler returns.
        editor.commit();
    }
}
