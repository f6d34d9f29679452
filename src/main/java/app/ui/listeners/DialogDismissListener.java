/*
 * Click handler that only dismisses the dialog it was given; the activity argument is accepted but
 * not kept.
 */
package app.ui.listeners;

import android.app.Dialog;
import android.view.View;

import melvivio.voicealerts.callernameannouncer.activity.MainActivity;

public class DialogDismissListener implements View.OnClickListener {

    public final Dialog dialog;

    public DialogDismissListener(MainActivity activity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
