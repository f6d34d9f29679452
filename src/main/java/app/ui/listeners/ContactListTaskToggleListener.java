/*
 * Click handler that starts a new contact loading task on every click, passing 1 when selectAllBox
 * is checked and 0 otherwise.
 */
package app.ui.listeners;

import android.view.View;

import melvivio.voicealerts.callernameannouncer.activity.ContactListforCallActivity;

/**
 * Executes the background task whenever the toggle is pressed.
 */
public class ContactListTaskToggleListener implements View.OnClickListener {

    public final ContactListforCallActivity activity;

    public ContactListTaskToggleListener(ContactListforCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.selectAllBox.isChecked()) {
            // The checkbox is read when the click arrives, so the task gets the state currently
            // shown.
            activity.new ContactLoadTask(1).execute();
        } else {
            activity.new ContactLoadTask(0).execute();
        }
    }
}
