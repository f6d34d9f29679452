/*
 * Ad listener that, once the banner finishes loading, hides the shimmer placeholder and puts the
 * loaded banner view in the container in place of its previous contents.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.FrameLayout;

import melvivio.voicealerts.callernameannouncer.activity.MainActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

/**
 * Hides the placeholder and puts the banner into its container.
 */
public class MainBannerCallback extends AdListener {

    public final MainActivity activity;
    public final FrameLayout container;
    public final AdView banner;

    public MainBannerCallback(MainActivity activity, FrameLayout container, AdView banner) {
        this.activity = activity;
        this.container = container;
        this.banner = banner;
    }

    @Override
    public void onAdLoaded() {
        // INVISIBLE keeps the placeholder's layout space, so the surrounding views do not shift.
        this.activity.shimmerLayout.setVisibility(View.INVISIBLE);
        if (this.container != null) {
            // Clearing first leaves the banner as the container's only child, even when onAdLoaded
            // fires again for a later load.
            this.container.removeAllViews();
        }
        this.container.addView(banner);
    }
}
