/*
 * Ad listener for the flash time screen that overrides only the load-failure callback, where it
 * formats the error's domain, code and message; the activity argument is not kept.
 */
package app.ui.listeners;

import melvivio.voicealerts.callernameannouncer.activity.SetFlashTimeActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public class FlashTimeErrorCallback extends AdListener {

    public FlashTimeErrorCallback(SetFlashTimeActivity activity) {
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        String.format("domain: %s, code: %d, message: %s", error.getDomain(), error.getCode(), error.getMessage());
    }
}
