/*
 * Click handler that asks the flash time activity to show its managed dialog with id 1112, which
 * Activity.showDialog builds through the activity's onCreateDialog.
 */
package app.ui.listeners;

import android.view.View;

import melvivio.voicealerts.callernameannouncer.activity.SetFlashTimeActivity;

/**
 * Shows the flash time dialog.
 */
public class FlashTimeClickListener implements View.OnClickListener {

    public final SetFlashTimeActivity activity;

    public FlashTimeClickListener(SetFlashTimeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.showDialog(1112);
    }
}
