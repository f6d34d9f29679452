package app.ui.listeners;

import melvivio.voicealerts.callernameannouncer.activity.SetFlashTimeActivity;

import com.google.android.gms.ads.VideoController;

/**
 * Video callback whose onVideoEnd() does nothing; the activity argument is not kept.
 */
public class FlashTimeEmptyCallback extends VideoController.VideoLifecycleCallbacks {

    public FlashTimeEmptyCallback(SetFlashTimeActivity activity) {
    }

    @Override
    public void onVideoEnd() {
    }
}
