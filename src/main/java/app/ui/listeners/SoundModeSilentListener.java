/*
 * Click handler that mirrors the silent checkbox into the boolean preference flash_silent.
 */
package app.ui.listeners;

import android.content.SharedPreferences;
import android.view.View;

import melvivio.voicealerts.callernameannouncer.activity.SoundModeActivity;

/**
 * Stores the silent mode preference.
 */
public class SoundModeSilentListener implements View.OnClickListener {

    public final SoundModeActivity activity;

    public SoundModeSilentListener(SoundModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        SharedPreferences.Editor editor;

        // Both branches write flash_silent, so the stored value always equals the checkbox state
        // read at click time; for example, an unchecked box stores false.
        if (activity.silentCheck.isChecked()) {
            editor = this.activity.prefs.edit();
            editor.putBoolean("flash_silent", true);
        } else {
            editor = this.activity.prefs.edit();
            editor.putBoolean("flash_silent", false);
        }
        // commit writes synchronously, so the value is persisted before the handler returns.
        editor.commit();
    }
}
