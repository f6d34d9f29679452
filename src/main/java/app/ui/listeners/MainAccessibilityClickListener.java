/*
 * Handles a tap on the flash option of the main screen. If the accessibility check reports
 * enabled, it opens the system accessibility settings for a result. Otherwise it shows a
 * full-screen alert and unticks flashCheck. The alert's two buttons get DialogDismissListener and
 * AccessibilitySettingsListener, each given the activity and the dialog.
 */
package app.ui.listeners;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import melvivio.voicealerts.callernameannouncer.R;
import melvivio.voicealerts.callernameannouncer.activity.MainActivity;

public class MainAccessibilityClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public MainAccessibilityClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MainActivity mainActivity = this.activity;
        if (mainActivity.isAccessibilityServiceEnabled(mainActivity.getApplicationContext())) {
            // onActivityResult receives request code 0 when the user returns from settings, and
            // the early return skips the alert and leaves flashCheck as it is.
            this.activity.startActivityForResult(new Intent("android.settings.ACCESSIBILITY_SETTINGS"), 0);
            return;
        }
        showAccessibilityAlert();
        // Unticking runs as soon as show returns, before the user picks a button, because
        // Dialog.show does not block.
        this.activity.flashCheck.setChecked(false);
    }

    private void showAccessibilityAlert() {
        Dialog dialog = new Dialog(this.activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.accessibilityservicealert);
        dialog.getWindow().setLayout(-1, -1);
        ((Button) dialog.findViewById(R.id.later)).setOnClickListener(new DialogDismissListener(this.activity, dialog));
        ((Button) dialog.findViewById(R.id.enablenow)).setOnClickListener(new AccessibilitySettingsListener(this.activity, dialog));
        dialog.show();
    }
}
