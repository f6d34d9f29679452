/*
 * Shows an exit confirmation screen that also requests one native ad in the background. onCreate
 * colors the status bar, builds a native ad loader from the unit id in LauncherActivity's shared
 * config, and attaches a loaded listener and an ad listener that both receive this activity. It
 * then sends a single request. Each setup step that throws RemoteException is only logged, so the
 * later steps and the buttons still run without an ad. Back is swallowed, so this screen is left
 * only through its two buttons.
 */
package melvivio.voicealerts.callernameannouncer.ui;

import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import adsutil.AdLogger;

import melvivio.voicealerts.callernameannouncer.R;

import com.google.android.gms.common.internal.Preconditions;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.internal.ads.zzady;
import com.google.android.gms.internal.ads.zzagy;

import listeners.AdListenerImpl;
import listeners.NativeAdListener;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.VideoOptions;

import java.util.Objects;

import adsinternal.AdClientFactory;
import adsinternal.AdListenerWrapper;
import adsinternal.AdLoaderBuilderImpl;
import adsinternal.AdRequest;
import adsinternal.AdRequestBuilder;
import adsinternal.AdRequestHelper;
import adsinternal.AdapterCreator;
import adsinternal.FallbackAdLoader;
import adsinternal.FallbackLoaderBuilder;
import adsinternal.MobileAdsCore;
import adsinternal.NativeAdBuilderHelper;
import adsinternal.NativeAdListenerWrapper;

import com.google.android.gms.ads.nativead.NativeAd;

public class ExitActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Bound at the end of onCreate, after the ad request has gone out; both buttons are routed to
     * this activity's onClick.
     */
    public ImageView noButton, yesButton;
    /**
     * Not assigned anywhere in this class; it is public so other objects can reach it.
     */
    public NativeAd nativeAd;
    public ShimmerFrameLayout shimmerLayout;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_exit);

        // The two-argument getColor with a theme exists from API 23, and the one-argument form
        // covers API 21 and 22. Below 21 the status bar keeps its default color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.statusbar, getTheme()));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.statusbar));
        }

        shimmerLayout = findViewById(R.id.shimmer);
        // Reads the static AppConfig held by LauncherActivity; whatever unit id it holds at this
        // moment is the one requested.
        String adUnitId = LauncherActivity.config.getAdMobNative();
        Preconditions.checkNotNull(this, "context cannot be null");
        AdClientFactory clientFactory = MobileAdsCore.instance.clientFactory;
        AdapterCreator adapterCreator = new AdapterCreator();
        // Throws NullPointerException here, before any builder is made, if the ads core has no
        // client factory yet.
        Objects.requireNonNull(clientFactory);
        // The result is cast so the setters below can be called on it; any other returned type
        // would fail with ClassCastException at this point.
        AdLoaderBuilderImpl builder = (AdLoaderBuilderImpl) new NativeAdBuilderHelper(clientFactory, this, adUnitId, adapterCreator).create(this, false);
        NativeAdListener nativeAdListener = new NativeAdListener(this);
        try {
            builder.setNativeAdLoadedListener(new NativeAdListenerWrapper(nativeAdListener));
        } catch (RemoteException e) {
            AdLogger.logWarning("Failed to add google native ad listener", e);
        }
        VideoOptions.Builder videoOptionsBuilder = new VideoOptions.Builder();
        // Video inside the native ad starts with sound off.
        videoOptionsBuilder.muted = true;
        VideoOptions videoOptions = new VideoOptions(videoOptionsBuilder);
        try {
            // The muted video options travel to the loader wrapped inside this native options
            // object.
            builder.setNativeAdOptions(new zzagy(4, false, -1, false, 1, new zzady(videoOptions), false, 0));
        } catch (RemoteException e) {
            AdLogger.logWarning("Failed to specify native ad options", e);
        }
        AdListenerImpl adListener = new AdListenerImpl(this);
        try {
            builder.setAdListener(new AdListenerWrapper(adListener));
        } catch (RemoteException e) {
            AdLogger.logWarning("Failed to set AdListener.", e);
        }
        AdLoader adLoader;
        try {
            // build can throw RemoteException, in which case the catch below swaps in the fallback
            // loader, so adLoader is never left unset.
            adLoader = new AdLoader(this, builder.build(), AdRequestHelper.INSTANCE);
        } catch (RemoteException e) {
            AdLogger.logError("Failed to build AdLoader.", e);
            // Fall back to a loader that does nothing when the real one cannot be built
            FallbackLoaderBuilder fallbackBuilder = new FallbackLoaderBuilder();
            adLoader = new AdLoader(this, new FallbackAdLoader(fallbackBuilder), AdRequestHelper.INSTANCE);
        }
        AdRequestBuilder requestBuilder = new AdRequestBuilder();
        // Adds one fixed device id to the request's test device list.
        requestBuilder.testDevices.add("B3EEABB8EE11C2BE770B684D95219ECB");
        AdRequest request = new AdRequest(requestBuilder);
        try {
            // The request is converted with the loader's own helper and context before it reaches
            // the loader service. A failure is only logged, so the screen keeps working without an
            // ad.
            adLoader.loaderService.loadAd(adLoader.requestHelper.convert(adLoader.context, request));
        } catch (RemoteException e) {
            AdLogger.logError("Failed to load ad.", e);
        }

        noButton = findViewById(R.id.iv_no);
        noButton.setOnClickListener(this);

        yesButton = findViewById(R.id.iv_yes);
        yesButton.setOnClickListener(this);
    }

    /**
     * The empty body cancels the default finish, so back does nothing on this screen.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_no:
                // Closes only this screen and returns to the activity below it.
                finish();
                break;
            case R.id.iv_yes:
                // Closes this activity and every activity below it in the task that shares its
                // affinity, which leaves the app's screens entirely.
                finishAffinity();
                break;
        }
    }

}
