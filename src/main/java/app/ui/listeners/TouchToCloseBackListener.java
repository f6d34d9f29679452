/*
 * Back button click handler that calls the touch-to-close activity's onBackPressed, so the tap
 * acts like the system back key.
 */
package app.ui.listeners;

import android.view.View;

import melvivio.voicealerts.callernameannouncer.activity.TouchtocloseActivity;

/**
 * Back button handler for the touch-to-close flow.
 */
public class TouchToCloseBackListener implements View.OnClickListener {

    public final TouchtocloseActivity activity;

    public TouchToCloseBackListener(TouchtocloseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
