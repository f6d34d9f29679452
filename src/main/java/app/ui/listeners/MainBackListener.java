/*
 * Back button click handler that calls the main activity's onBackPressed, so the tap acts like the
 * system back key.
 */
package app.ui.listeners;

import android.view.View;

import melvivio.voicealerts.callernameannouncer.activity.MainActivity;

/**
 * Back button handler for the main screen.
 */
public class MainBackListener implements View.OnClickListener {

    public final MainActivity activity;

    public MainBackListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
