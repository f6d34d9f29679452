/*
 * Back button click handler that routes the tap through the contact list activity's onBackPressed,
 * so it acts the same as the system back key.
 */
package app.ui.listeners;

import android.view.View;

import melvivio.voicealerts.callernameannouncer.activity.ContactListforCallActivity;

/**
 * Back button for the contact list for call screen.
 */
public class ContactListBackListener implements View.OnClickListener {

    public final ContactListforCallActivity activity;

    public ContactListBackListener(ContactListforCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        activity.onBackPressed();
    }
}
