/*
 * Back button click handler that routes the tap through the battery saving activity's
 * onBackPressed, so it acts the same as the system back key.
 */
package app.ui.listeners;

import android.view.View;

import melvivio.voicealerts.callernameannouncer.activity.BatterySavingActivity;

/**
 * Back button for the battery saving screen.
 */
public class BatterySavingBackListener implements View.OnClickListener {

    public final BatterySavingActivity activity;

    public BatterySavingBackListener(BatterySavingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        activity.onBackPressed();
    }
}
