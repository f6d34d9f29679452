/*
 * Polling task that switches the in-call screen from its incoming layout to its active-call layout
 * once the receiver's static inCall flag is true. Until then it reposts itself on delayHandler
 * every 200 ms. After the switch it returns without reposting, which ends the loop.
 */
package app.ui.listeners;

import android.os.SystemClock;
import android.view.View;

import melvivio.voicealerts.callernameannouncer.activity.InCallActivity;
import melvivio.voicealerts.callernameannouncer.receiver.IncomingBrodcast;

/**
 * Handles synchronization of the UI with the receiver state.
 * Re-posts itself every 200 ms until the call is in progress.
 */
public class InCallUiUpdater implements Runnable {

    public final InCallActivity runActivity;

    public InCallUiUpdater(InCallActivity activity) {
        this.runActivity = activity;
    }

    @Override
    public void run() {
        try {
            if (IncomingBrodcast.inCall) {
                runActivity.arll.setVisibility(View.INVISIBLE);
                runActivity.msell.setVisibility(View.VISIBLE);

                runActivity.inctext.setVisibility(View.INVISIBLE);
                runActivity.incalltext.setVisibility(View.VISIBLE);
                runActivity.chronometer.setVisibility(View.VISIBLE);
                // Timing starts when this poll notices the call, which can be up to 200 ms after
                // the call began.
                runActivity.chronometer.setBase(SystemClock.elapsedRealtime());
                runActivity.chronometer.start();
                runActivity.dotAnim.stop();
                runActivity.dotanim.setVisibility(View.INVISIBLE);

                // Any dis_flash_key value other than 1 (1 when unset) cancels everything queued on
                // pendingHandler and then drops it.
                if (runActivity.statusPrefs.getInt("dis_flash_key", 1) != 1)
                    if (runActivity.pendingHandler != null) {
                        runActivity.pendingHandler.removeCallbacksAndMessages(null);
                        runActivity.pendingHandler = null;
                    }
                return;
            }
        } catch (Exception ee) {
            ee.printStackTrace();
        }
        // This line is reached when inCall is false or when an exception skipped the return, so
        // errors keep the polling going.
        runActivity.delayHandler.postDelayed(this, 200);
    }
}
