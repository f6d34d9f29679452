/*
 * Checked-change handler that saves the toggle as a boolean under clfcall every time its state
 * flips.
 */
package app.ui.listeners;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import melvivio.voicealerts.callernameannouncer.activity.ContactListforCallActivity;

/**
 * Stores the checkbox state under "clfcall".
 */
public class ContactListCallCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final ContactListforCallActivity activity;

    public ContactListCallCheckListener(ContactListforCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView,
                                 boolean isChecked) {
        SharedPreferences.Editor editor = activity.preferences.edit();
        editor.putBoolean("clfcall", isChecked);
        // commit writes synchronously on the calling thread, so the value is persisted before the
        // handler returns and later reads of clfcall see it.
        editor.commit();
    }
}
