/*
 * Click handler that re-dispatches the tap to the activity's call layout, so tapping this view
 * runs whatever click listener that layout has.
 */
package app.ui.listeners;

import android.view.View;

import melvivio.voicealerts.callernameannouncer.activity.AdvanceSetupActivity;

/**
 * Forwards the click to the call layout.
 */
public class AdvanceSetupPerformClickListener implements View.OnClickListener {

    public final AdvanceSetupActivity activity;

    public AdvanceSetupPerformClickListener(AdvanceSetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.callRelLayout.performClick();
    }
}
