package app.ui.listeners;

import melvivio.voicealerts.callernameannouncer.activity.BatterySavingActivity;

import com.google.android.gms.ads.VideoController;

/**
 * Video callback whose onVideoEnd() does nothing; the activity argument is not kept.
 */
public class BatterySavingEmptyCallback extends VideoController.VideoLifecycleCallbacks {

    public BatterySavingEmptyCallback(BatterySavingActivity activity) {
    }

    @Override
    public void onVideoEnd() {
    }
}
