/*
 * Mirrors the setTimeCheck box into the boolean settime preference. It shows setTimeLayout when
 * the box is ticked and hides it with GONE when cleared, so the hidden layout takes no space.
 */
package app.ui.listeners;

import android.content.SharedPreferences;
import android.view.View;

import melvivio.voicealerts.callernameannouncer.activity.SetFlashTimeActivity;

public class SetFlashTimeToggleListener implements View.OnClickListener {
    public final SetFlashTimeActivity activity;

    public SetFlashTimeToggleListener(SetFlashTimeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The box has already toggled, so isChecked is the new state, and both branches commit
        // synchronously before changing visibility.
        if (this.activity.setTimeCheck.isChecked()) {
            SharedPreferences.Editor editor = this.activity.prefs.edit();
            editor.putBoolean("settime", true);
            editor.commit();
            this.activity.setTimeLayout.setVisibility(View.VISIBLE);
        } else {
            SharedPreferences.Editor editor = this.activity.prefs.edit();
            editor.putBoolean("settime", false);
            editor.commit();
            this.activity.setTimeLayout.setVisibility(View.GONE);
        }
    }
}
