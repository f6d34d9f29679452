package app.ui.listeners;

import melvivio.voicealerts.callernameannouncer.activity.AdvanceSetupActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * A dismissed interstitial loads a fresh AdMob one through the host activity. One that fails to
 * show is dropped by setting adMobInterstitial to null.
 */
public class AdvanceSetupDialogCallback extends FullScreenContentCallback {
    public final AdvanceSetupActivity.AdvanceSetupAdHandler host;

    public AdvanceSetupDialogCallback(AdvanceSetupActivity.AdvanceSetupAdHandler host) {
        this.host = host;
    }

    @Override
    public void onAdShowedFullScreenContent() {
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        AdvanceSetupActivity activity = this.host.getActivity();
        activity.loadAdMobInterstitial();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        AdvanceSetupActivity activity = this.host.getActivity();
        activity.adMobInterstitial = null;
    }
}
