/*
 * Runnable that reposts itself on the activity's mainHandler every 100 ms and closes the in-call
 * screen once a call action is allowed to be announced while ringing is set.
 */
package app.ui.listeners;

import melvivio.voicealerts.callernameannouncer.activity.InCallActivity;
import melvivio.voicealerts.callernameannouncer.receiver.IncomingBrodcast;

public class InCallCallStateWatcher implements Runnable {
    public final InCallActivity activity;
    public final String action;

    public InCallCallStateWatcher(InCallActivity activity, String action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void run() {
        // Only the "call" action qualifies. Clearing ringing after finish stops later polls from
        // finishing again until ringing is set true again, and the loop keeps rescheduling either
        // way.
        if (this.action.equals("call") && IncomingBrodcast.announceAllowed && this.activity.ringing) {
            this.activity.finish();
            this.activity.ringing = false;
        }
        // Poll again every 100 ms.
        this.activity.mainHandler.postDelayed(this, 100);
    }
}
