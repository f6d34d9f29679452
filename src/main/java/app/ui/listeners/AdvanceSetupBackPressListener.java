/*
 * Click listener that makes a view act like the back key by calling the advance setup activity's
 * onBackPressed with no other work.
 */
package app.ui.listeners;

import android.view.View;

import melvivio.voicealerts.callernameannouncer.activity.AdvanceSetupActivity;

public class AdvanceSetupBackPressListener implements View.OnClickListener {
    public final AdvanceSetupActivity activity;

    public AdvanceSetupBackPressListener(AdvanceSetupActivity advanceSetupActivity) {
        this.activity = advanceSetupActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.onBackPressed();
    }
}
