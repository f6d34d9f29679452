/*
 * Back button click handler that calls the sound mode activity's onBackPressed, so the tap acts
 * like the system back key.
 */
package app.ui.listeners;

import android.view.View;

import melvivio.voicealerts.callernameannouncer.activity.SoundModeActivity;

/**
 * Back button for the sound mode screen.
 */
public class SoundModeBackListener implements View.OnClickListener {

    public final SoundModeActivity activity;

    public SoundModeBackListener(SoundModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        activity.onBackPressed();
    }
}
