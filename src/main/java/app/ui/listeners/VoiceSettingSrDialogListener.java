/*
 * Dialog choice handler that shows the picked speechRateOptions entry in speedValueText and saves
 * its index under srNum through the activity's shared editor.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import melvivio.voicealerts.callernameannouncer.activity.VoiceSettingActivity;

/**
 * Shows the chosen option and stores its index under "srNum".
 */
public class VoiceSettingSrDialogListener implements DialogInterface.OnClickListener {

    public final VoiceSettingActivity activity;

    public VoiceSettingSrDialogListener(VoiceSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which indexes speechRateOptions directly, so the dialog's items must match that array's
        // order and length; for example, choosing the second item stores 1.
        activity.speedValueText.setText(VoiceSettingActivity.speechRateOptions[which]);
        activity.prefsEditor.putInt("srNum", which);
        activity.prefsEditor.commit();
        dialog.dismiss();
    }
}
