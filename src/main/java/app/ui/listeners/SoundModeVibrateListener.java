/*
 * Click handler that mirrors the vibrate checkbox into the boolean preference flash_vibrate.
 */
package app.ui.listeners;

import android.content.SharedPreferences;
import android.view.View;

import melvivio.voicealerts.callernameannouncer.activity.SoundModeActivity;

/**
 * Stores the vibrate mode preference.
 */
public class SoundModeVibrateListener implements View.OnClickListener {

    public final SoundModeActivity activity;

    public SoundModeVibrateListener(SoundModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        SharedPreferences.Editor editor;
        // Both branches write flash_vibrate, so the stored value always equals the checkbox state
        // read at click time; for example, a checked box stores true.
        if (activity.vibrateCheck.isChecked()) {
            editor = this.activity.prefs.edit();
            editor.putBoolean("flash_vibrate", true);
        } else {
            editor = this.activity.prefs.edit();
            editor.putBoolean("flash_vibrate", false);
        }
        // commit writes synchronously, so the value is persisted before the handler returns.
        editor.commit();
    }
}
