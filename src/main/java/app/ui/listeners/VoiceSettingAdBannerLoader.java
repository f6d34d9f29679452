/*
 * Banner ad listener for the voice setting screen. When AdMob reports a loaded banner, it hides
 * the activity's shimmer placeholder and puts the AdView into the given container in place of
 * whatever it held.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.FrameLayout;

import melvivio.voicealerts.callernameannouncer.activity.VoiceSettingActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

public class VoiceSettingAdBannerLoader extends AdListener {
    public final VoiceSettingActivity activity;
    public final FrameLayout layout;
    public final AdView adView;

    public VoiceSettingAdBannerLoader(VoiceSettingActivity activity, FrameLayout frameLayout, AdView adView) {
        this.activity = activity;
        this.layout = frameLayout;
        this.adView = adView;
    }

    @Override
    public void onAdLoaded() {
        this.activity.shimmerLayout.setVisibility(View.INVISIBLE);
        if (this.layout != null) {
            // Removing the children first means the AdView has no parent before addView, which
            // otherwise throws when the same view is added again on a later load.
            this.layout.removeAllViews();
        }
        this.layout.addView(this.adView);
    }
}
