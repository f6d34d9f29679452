/*
 * Flips the speakerphone through the in-call activity's AudioManager on each click and sets the
 * speaker button's background from the state read back afterward.
 */
package app.ui.listeners;

import android.annotation.SuppressLint;
import android.view.View;

import melvivio.voicealerts.callernameannouncer.R;
import melvivio.voicealerts.callernameannouncer.activity.InCallActivity;

public class InCallSpeakerToggleListener implements View.OnClickListener {
    public final InCallActivity activity;

    public InCallSpeakerToggleListener(InCallActivity activity) {
        this.activity = activity;
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View v) {
        // The audio mode is set to 2 on every click, before the toggle. SuppressLint covers
        // passing this literal where lint expects a named mode constant.
        this.activity.audioManager.setMode(2);
        if (!this.activity.audioManager.isSpeakerphoneOn()) {
            this.activity.audioManager.setSpeakerphoneOn(true);
        } else {
            this.activity.audioManager.setSpeakerphoneOn(false);
        }
        // As with mute, the look follows the read-back state: speeker1 when the speakerphone is
        // on, button_rest when it is off.
        this.activity.speakerButton.setBackgroundResource(this.activity.audioManager.isSpeakerphoneOn() ? R.drawable.speeker1 : R.color.button_rest);
    }
}
