/*
 * Silences the ringer and broadcasts a stop request from a button on the in-call screen. It mutes
 * the ring stream at most once, guarded by the activity's streamMuted flag, and cancels everything
 * queued on pendingHandler. It then sends UPDATE_SERVICE with action STOP and swaps the button to
 * the silent drawable.
 */
package app.ui.listeners;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Handler;
import android.view.View;

import melvivio.voicealerts.callernameannouncer.R;
import melvivio.voicealerts.callernameannouncer.activity.InCallActivity;

public class InCallStopServiceListener implements View.OnClickListener {
    public final InCallActivity activity;

    public InCallStopServiceListener(InCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            // The flag is set only after setStreamMute succeeds, so if the call throws,
            // streamMuted stays false and a later click tries again.
            if (!this.activity.streamMuted) {
                this.activity.audioManager.setStreamMute(AudioManager.STREAM_RING, true);
                this.activity.streamMuted = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (this.activity.pendingHandler != null) {
            Handler handler = this.activity.pendingHandler;
            // Passing null removes every pending callback and message on that handler, and
            // clearing the field makes this block a no-op on a second click.
            handler.removeCallbacksAndMessages(null);
            this.activity.pendingHandler = null;
        }
        Intent intent = new Intent("com.example.fa.UPDATE_SERVICE");
        // The number extra is filled with the u_r_using string resource, not with a value from the
        // call.
        intent.putExtra("number", this.activity.getResources().getString(R.string.u_r_using));
        intent.putExtra("action", "STOP");
        this.activity.sendBroadcast(intent);
        this.activity.silentButton.setBackgroundResource(R.drawable.silent);
    }
}
