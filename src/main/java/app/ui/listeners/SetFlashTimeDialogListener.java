/*
 * Click listener that asks the flash time activity to show its managed dialog with id 1111, which
 * that activity builds through onCreateDialog.
 */
package app.ui.listeners;

import android.view.View;

import melvivio.voicealerts.callernameannouncer.activity.SetFlashTimeActivity;

public class SetFlashTimeDialogListener implements View.OnClickListener {
    public final SetFlashTimeActivity activity;

    public SetFlashTimeDialogListener(SetFlashTimeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.showDialog(1111);
    }
}
