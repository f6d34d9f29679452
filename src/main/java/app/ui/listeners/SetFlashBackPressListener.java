/*
 * Click listener that makes a view act like the back key by calling the flash time activity's
 * onBackPressed.
 */
package app.ui.listeners;

import android.view.View;

import melvivio.voicealerts.callernameannouncer.activity.SetFlashTimeActivity;

public class SetFlashBackPressListener implements View.OnClickListener {
    public final SetFlashTimeActivity activity;

    public SetFlashBackPressListener(SetFlashTimeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.onBackPressed();
    }
}
