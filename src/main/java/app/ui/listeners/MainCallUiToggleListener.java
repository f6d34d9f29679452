/*
 * Writes statusPrefs "key" as 2 when callCheck is ticked and 1 when it is not, and shows or hides
 * callUiLayout to match.
 */
package app.ui.listeners;

import android.content.SharedPreferences;
import android.view.View;

import melvivio.voicealerts.callernameannouncer.activity.MainActivity;

public class MainCallUiToggleListener implements View.OnClickListener {
    public final MainActivity activity;

    public MainCallUiToggleListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.callCheck.isChecked()) {
            SharedPreferences.Editor editor = this.activity.statusPrefs.edit();
            editor.putInt("key", 2);
            editor.commit();
            this.activity.callUiLayout.setVisibility(View.VISIBLE);
        } else {
            SharedPreferences.Editor editor2 = this.activity.statusPrefs.edit();
            editor2.putInt("key", 1);
            editor2.commit();
            this.activity.callUiLayout.setVisibility(View.GONE);
        }
        // isCallUiSupported, true when absent, overrides the branch above. Once
        // InCallAcceptCallListener stores false, callUiLayout stays hidden even with callCheck
        // ticked.
        if (!this.activity.actionPrefs.getBoolean("isCallUiSupported", true)) {
            this.activity.callUiLayout.setVisibility(View.GONE);
        }
    }
}
