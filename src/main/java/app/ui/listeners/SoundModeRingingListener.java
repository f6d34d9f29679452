/*
 * Click handler that mirrors the ringing checkbox into the boolean preference flash_ringing.
 */
package app.ui.listeners;

import android.content.SharedPreferences;
import android.view.View;

import melvivio.voicealerts.callernameannouncer.activity.SoundModeActivity;

/**
 * Stores the ringing mode preference.
 */
public class SoundModeRingingListener implements View.OnClickListener {

    public final SoundModeActivity activity;

    public SoundModeRingingListener(SoundModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        SharedPreferences.Editor editor;
        // Both branches write flash_ringing, so the stored value always equals the checkbox state
        // read at click time; for example, a checked box stores true.
        if (activity.ringingCheck.isChecked()) {
            editor = this.activity.prefs.edit();
            editor.putBoolean("flash_ringing", true);
        } else {
            editor = this.activity.prefs.edit();
            editor.putBoolean("flash_ringing", false);
        }
        // commit writes synchronously, so the value is persisted before the handler returns.
        editor.commit();
    }
}
