/*
 * Click listener that makes a view act like the back key by calling the SMS contact list
 * activity's onBackPressed.
 */
package app.ui.listeners;

import android.view.View;

import melvivio.voicealerts.callernameannouncer.activity.ContactlistforSMSActivity;

public class ContactSmsBackPressListener implements View.OnClickListener {
    public final ContactlistforSMSActivity activity;

    public ContactSmsBackPressListener(ContactlistforSMSActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.onBackPressed();
    }
}
