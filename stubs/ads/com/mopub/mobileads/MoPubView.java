// Stand-in for the MoPub SDK's banner view: no ad server here; a blank placeholder View of the set
// height whose load reports success on the main looper.
package com.mopub.mobileads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

/**
 * Banner view, placed in layouts. A load fills it at once with its blank placeholder.
 */
public class MoPubView extends View {
    private BannerAdListener listener;

    public MoPubView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * No ad server, so the unit id selects nothing and is not kept.
     */
    public void setAdUnitId(String adUnitId) {
    }

    /**
     * Sizes the placeholder to the ad height.
     */
    public void setAdSize(MoPubAdSize size) {
        setMinimumHeight(Math.round(size.heightDp * getResources().getDisplayMetrics().density));
    }

    public void setBannerAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    /**
     * Sets the size, then loads.
     */
    public void loadAd(MoPubAdSize size) {
        setAdSize(size);
        loadAd();
    }

    /**
     * Loads an ad: the listener hears onBannerLoaded on the main looper, never inside this call.
     */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onBannerLoaded(this);
            }
        });
    }

    /**
     * Ends the banner: a load still on its way reports to nobody.
     */
    public void destroy() {
        listener = null;
    }

    /**
     * Banner heights.
     */
    public enum MoPubAdSize {
        /**
         * Only HEIGHT_50 exists here; the SDK's MoPubAdSize also has MATCH_VIEW, HEIGHT_90,
         * HEIGHT_250 and HEIGHT_280.
         */
        HEIGHT_50(50);

        final int heightDp;

        MoPubAdSize(int heightDp) {
            this.heightDp = heightDp;
        }
    }

    /**
     * Hears the banner's events.
     */
    public interface BannerAdListener {
        void onBannerLoaded(MoPubView banner);

        void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode);

        void onBannerClicked(MoPubView banner);

        void onBannerExpanded(MoPubView banner);

        void onBannerCollapsed(MoPubView banner);
    }
}
