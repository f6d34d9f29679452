/*
 * Stores the disCallUiCheck box as the integer dis_callui_key in actionPrefs, 1 when ticked and 0
 * when not.
 */
package app.ui.listeners;

import android.content.SharedPreferences;
import android.view.View;

import melvivio.voicealerts.callernameannouncer.activity.MainActivity;

public class MainCallUiDisableListener implements View.OnClickListener {
    public final MainActivity activity;

    public MainCallUiDisableListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SharedPreferences.Editor editor;
        int value;
        // isChecked already holds the new state, because a checkbox toggles itself before its
        // click listener runs. InCallAcceptCallListener writes this key back to 0 when answering
        // fails.
        if (this.activity.disCallUiCheck.isChecked()) {
            editor = this.activity.actionPrefs.edit();
            value = 1;
        } else {
            editor = this.activity.actionPrefs.edit();
            value = 0;
        }
        editor.putInt("dis_callui_key", value);
        editor.commit();
    }
}
