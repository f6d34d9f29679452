/*
 * Dialog button listener that starts, from the main activity, the intent it was given at
 * construction.
 */
package app.ui.listeners;

import android.content.DialogInterface;
import android.content.Intent;

import melvivio.voicealerts.callernameannouncer.activity.MainActivity;

public class MainLaunchIntentDialogListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final Intent intent;

    public MainLaunchIntentDialogListener(MainActivity activity, Intent launchIntent) {
        this.activity = activity;
        this.intent = launchIntent;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The button index is ignored, so every button this listener is attached to launches the
        // same intent.
        this.activity.startActivity(this.intent);
    }
}
