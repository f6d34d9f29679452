/*
 * Dialog choice handler that shows the picked volumeOptions entry in volumeValueText and saves its
 * index under spNum through the activity's shared editor.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import melvivio.voicealerts.callernameannouncer.activity.VoiceSettingActivity;

/**
 * Shows the chosen option and stores its index under "spNum".
 */
public class VoiceSettingSpeakerDialogListener implements DialogInterface.OnClickListener {

    public final VoiceSettingActivity activity;

    public VoiceSettingSpeakerDialogListener(VoiceSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which indexes volumeOptions directly, so the dialog's items must match that array's
        // order and length; for example, choosing the first item stores 0.
        activity.volumeValueText.setText(VoiceSettingActivity.volumeOptions[which]);
        activity.prefsEditor.putInt("spNum", which);
        activity.prefsEditor.commit();
        dialog.dismiss();
    }
}
