/*
 * Persists a compound button's state as the boolean preference clfsms in the SMS contact list
 * activity's preferences each time the state changes.
 */
package app.ui.listeners;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import melvivio.voicealerts.callernameannouncer.activity.ContactlistforSMSActivity;

public class ContactSmsCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final ContactlistforSMSActivity activity;

    public ContactSmsCheckChangeListener(ContactlistforSMSActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        SharedPreferences.Editor editor = this.activity.preferences.edit();
        editor.putBoolean("clfsms", checked);
        // commit writes synchronously and returns only once the value is stored, unlike apply.
        editor.commit();
    }
}
