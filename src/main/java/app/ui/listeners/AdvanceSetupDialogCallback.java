package app.ui.listeners;

import melvivio.voicealerts.callernameannouncer.activity.AdvanceSetupActivity;
import i4.k_2;

/**
 * c() loads a fresh AdMob interstitial through the host activity. b() drops the current one by
 * setting adMobInterstitial to null.
 */
public class AdvanceSetupDialogCallback extends k_2 {
    public final AdvanceSetupActivity.AdvanceSetupAdHandler host;

    public AdvanceSetupDialogCallback(AdvanceSetupActivity.AdvanceSetupAdHandler host) {
        this.host = host;
    }

    @Override
    public void a() {
    }

    @Override
    public void c() {
        AdvanceSetupActivity activity = this.host.getActivity();
        activity.loadAdMobInterstitial();
    }

    @Override
    public void b(i4.a adError) {
        AdvanceSetupActivity activity = this.host.getActivity();
        activity.adMobInterstitial = null;
    }
}
