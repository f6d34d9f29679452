/*
 * Touch handler that finishes the touch-to-close activity on the first touch event of any kind.
 */
package app.ui.listeners;

import android.view.MotionEvent;
import android.view.View;

import melvivio.voicealerts.callernameannouncer.activity.TouchtocloseActivity;

/**
 * Finishes the touch-to-close activity on touch.
 */
public class TouchToCloseTouchListener implements View.OnTouchListener {

    public final TouchtocloseActivity activity;

    public TouchToCloseTouchListener(TouchtocloseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.finish();
        // Returning false leaves the event unconsumed, so the view still receives it after finish
        // is requested.
        return false;
    }
}
