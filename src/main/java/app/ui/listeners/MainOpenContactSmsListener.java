/*
 * Opens the SMS contact list screen from the main activity, then passes the same activity to the
 * static MainActivity.advanceAdFlow. That call runs right after startActivity is requested, before
 * the new screen appears.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import melvivio.voicealerts.callernameannouncer.activity.ContactlistforSMSActivity;
import melvivio.voicealerts.callernameannouncer.activity.MainActivity;

public class MainOpenContactSmsListener implements View.OnClickListener {
    public final MainActivity activity;

    public MainOpenContactSmsListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.startActivity(new Intent(this.activity, ContactlistforSMSActivity.class));
        MainActivity.advanceAdFlow(this.activity);
    }
}
