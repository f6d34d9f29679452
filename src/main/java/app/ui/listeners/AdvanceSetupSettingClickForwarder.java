/*
 * Click listener that forwards a tap to the activity's settingRelLayout through performClick, so
 * that layout's own click handling runs as if it had been tapped.
 */
package app.ui.listeners;

import android.view.View;

import melvivio.voicealerts.callernameannouncer.activity.AdvanceSetupActivity;

public class AdvanceSetupSettingClickForwarder implements View.OnClickListener {
    public final AdvanceSetupActivity activity;

    public AdvanceSetupSettingClickForwarder(AdvanceSetupActivity advanceSetupActivity) {
        this.activity = advanceSetupActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.settingRelLayout.performClick();
    }
}
