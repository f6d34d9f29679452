package app.ui.listeners;

import android.view.View;

import melvivio.voicealerts.callernameannouncer.activity.ContactlistforSMSActivity;

public class ContactSmsToggleListener implements View.OnClickListener {
    public final ContactlistforSMSActivity activity;

    public ContactSmsToggleListener(ContactlistforSMSActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The box has already toggled, so this is its new state. SmsContactLoadTask gets 1 when
        // checked and 0 when unchecked.
        if (this.activity.selectAllBox.isChecked()) {
            this.activity.new SmsContactLoadTask(1).execute();
        } else {
            this.activity.new SmsContactLoadTask(0).execute();
        }
    }
}
