/*
 * Click handler that re-dispatches the tap to the activity's flSettingLayout, so this view runs
 * that layout's click listener.
 */
package app.ui.listeners;

import android.view.View;

import melvivio.voicealerts.callernameannouncer.activity.MainActivity;

/**
 * Forwards the click to the settings layout.
 */
public class MainInfoClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public MainInfoClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.flSettingLayout.performClick();
    }
}
