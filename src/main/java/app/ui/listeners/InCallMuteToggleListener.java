/*
 * Toggles microphone mute through the in-call activity's AudioManager on each click and reflects
 * the result on the mute button.
 */
package app.ui.listeners;

import android.view.View;

import melvivio.voicealerts.callernameannouncer.R;
import melvivio.voicealerts.callernameannouncer.activity.InCallActivity;

public class InCallMuteToggleListener implements View.OnClickListener {
    public final InCallActivity activity;

    public InCallMuteToggleListener(InCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!this.activity.audioManager.isMicrophoneMute()) {
            this.activity.audioManager.setMicrophoneMute(true);
        } else {
            this.activity.audioManager.setMicrophoneMute(false);
        }
        // The background follows the mute state read back after setting it, so mute1 shows only if
        // the system reports the mic muted, and button_rest shows otherwise.
        this.activity.muteButton.setBackgroundResource(this.activity.audioManager.isMicrophoneMute() ? R.drawable.mute1 : R.color.button_rest);
    }
}
