/*
 * Persists the smsCheck box as the integer service_key in status1Prefs, 1 when ticked and 0 when
 * cleared.
 */
package app.ui.listeners;

import android.content.SharedPreferences;
import android.view.View;

import melvivio.voicealerts.callernameannouncer.activity.MainActivity;

public class MainServiceToggleListener implements View.OnClickListener {
    public final MainActivity activity;

    public MainServiceToggleListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SharedPreferences.Editor editor;
        int value;
        // The box toggles before its click listener runs, so isChecked is the state just chosen,
        // and commit stores it synchronously.
        if (this.activity.smsCheck.isChecked()) {
            editor = this.activity.status1Prefs.edit();
            value = 1;
        } else {
            editor = this.activity.status1Prefs.edit();
            value = 0;
        }
        editor.putInt("service_key", value);
        editor.commit();
    }
}
