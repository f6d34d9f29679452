/*
 * Handles a pick in the delay choice dialog: it shows the chosen label, stores its index as daNum
 * and closes the dialog.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import melvivio.voicealerts.callernameannouncer.activity.VoiceSettingActivity;

public class VoiceSettingChoiceListener implements DialogInterface.OnClickListener {

    public final VoiceSettingActivity activity;

    public VoiceSettingChoiceListener(VoiceSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // which is the index of the tapped row, used both to index delayOptions and as the stored
        // value. For example, picking the third row shows delayOptions[2] and saves daNum as 2.
        this.activity.delayValueText.setText(VoiceSettingActivity.delayOptions[which]);
        this.activity.prefsEditor.putInt("daNum", which);
        this.activity.prefsEditor.commit();
        dialogInterface.dismiss();
    }
}
