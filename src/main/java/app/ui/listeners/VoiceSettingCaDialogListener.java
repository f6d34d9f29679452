/*
 * Dialog choice handler that shows the picked rcaOptions entry in repeatValueText and saves its
 * index under caNum through the activity's shared editor.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import melvivio.voicealerts.callernameannouncer.activity.VoiceSettingActivity;

/**
 * Shows the chosen option and stores its index under "caNum".
 */
public class VoiceSettingCaDialogListener implements DialogInterface.OnClickListener {

    public final VoiceSettingActivity activity;

    public VoiceSettingCaDialogListener(VoiceSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which indexes rcaOptions directly, so the dialog's items must match that array's order
        // and length; for example, choosing the third item stores 2.
        activity.repeatValueText.setText(VoiceSettingActivity.rcaOptions[which]);
        activity.prefsEditor.putInt("caNum", which);
        activity.prefsEditor.commit();
        dialog.dismiss();
    }
}
