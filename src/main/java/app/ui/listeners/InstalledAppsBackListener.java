/*
 * Back button click handler that routes the tap through the installed apps activity's
 * onBackPressed, so it acts the same as the system back key.
 */
package app.ui.listeners;

import android.view.View;

import melvivio.voicealerts.callernameannouncer.activity.InstalledAppsActivity;

/**
 * Back button for the installed apps screen.
 */
public class InstalledAppsBackListener implements View.OnClickListener {

    public final InstalledAppsActivity activity;

    public InstalledAppsBackListener(InstalledAppsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        activity.onBackPressed();
    }
}
