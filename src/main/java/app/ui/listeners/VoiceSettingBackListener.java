/*
 * Back button click handler that calls the voice setting activity's onBackPressed, so the tap acts
 * like the system back key.
 */
package app.ui.listeners;

import android.view.View;

import melvivio.voicealerts.callernameannouncer.activity.VoiceSettingActivity;

/**
 * Back button for the voice setting screen.
 */
public class VoiceSettingBackListener implements View.OnClickListener {

    public final VoiceSettingActivity activity;

    public VoiceSettingBackListener(VoiceSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
