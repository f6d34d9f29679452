package app.ui.listeners;

import android.view.View;
import android.widget.FrameLayout;

import melvivio.voicealerts.callernameannouncer.activity.VoiceSettingActivity;
import i4.c_2;
import i4.h_2;

public class VoiceSettingAdBannerLoader extends c_2 {
    public final VoiceSettingActivity activity;
    public final FrameLayout layout;
    public final h_2 adView;

    public VoiceSettingAdBannerLoader(VoiceSettingActivity activity, FrameLayout frameLayout, h_2 adView) {
        this.activity = activity;
        this.layout = frameLayout;
        this.adView = adView;
    }

    /**
     * Hides the shimmer placeholder and makes adView the only child of the frame. INVISIBLE keeps
     * the placeholder's space reserved.
     */
    @Override
    public void f() {
        this.activity.shimmerLayout.setVisibility(View.INVISIBLE);
        if (this.layout != null) {
            this.layout.removeAllViews();
        }
        this.layout.addView(this.adView);
    }
}
