/*
 * Click handler that opens the system accessibility settings from the main activity and then
 * closes the dialog it was built with.
 */
package app.ui.listeners;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import melvivio.voicealerts.callernameannouncer.activity.MainActivity;

/**
 * Opens the Android accessibility settings screen.
 */
public class AccessibilitySettingsListener implements View.OnClickListener {

    public final MainActivity activity;
    public final Dialog dialog;

    public AccessibilitySettingsListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View arg0) {
        // The screen is started for a result with request code 0, so the activity is called back
        // when the user returns from settings.
        activity.startActivityForResult(
                new Intent("android.settings.ACCESSIBILITY_SETTINGS"), 0);
        dialog.dismiss();
    }
}
