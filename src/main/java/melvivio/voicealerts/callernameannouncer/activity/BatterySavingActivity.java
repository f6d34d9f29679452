/*
 * Shows the battery-saving setting screen: one checkbox that mirrors the integer batlow_key in the
 * private status4 preferences, with clicks handled by BatterySavingToggleListener, plus a native
 * ad. The ad path builds a loader builder, attaches the loaded-ad listener, muted video options
 * and an error listener, builds the loader and requests an ad. Each step catches RemoteException
 * on its own and logs it, so a failing step stops neither the other steps nor the screen setup
 * that follows.
 */
package melvivio.voicealerts.callernameannouncer.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import adsutil.AdLogger;

import com.google.android.gms.common.internal.Preconditions;

import melvivio.voicealerts.callernameannouncer.R;
import melvivio.voicealerts.callernameannouncer.ui.LauncherActivity;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.internal.ads.zzady;
import com.google.android.gms.internal.ads.zzagy;

import app.ui.listeners.BatterySavingBackListener;
import app.ui.listeners.BatterySavingToggleListener;
import app.ui.listeners.BatterySavingErrorCallback;
import app.ui.listeners.BatterySavingNativeAdListener;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.VideoOptions;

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

public class BatterySavingActivity extends AppCompatActivity {
    public SharedPreferences prefs;
    public NativeAd adHelper;
    public CheckBox batteryCheckBox;
    public ShimmerFrameLayout shimmerLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_batterysaving);
        this.shimmerLayout = findViewById(R.id.shimmer);
        String adMobNative = LauncherActivity.config.getAdMobNative();
        // Fails at once with this message if the context is null, before it is handed to the
        // builder helper.
        Preconditions.checkNotNull(this, "context cannot be null");
        // The cast assumes create returns this builder implementation; the setters below are
        // called on it directly.
        AdLoaderBuilderImpl loaderBuilder = (AdLoaderBuilderImpl) new NativeAdBuilderHelper(MobileAdsCore.instance.clientFactory, this, adMobNative, new AdapterCreator()).create(this, false);
        try {
            loaderBuilder.setNativeAdLoadedListener(new NativeAdListenerWrapper(new BatterySavingNativeAdListener(this)));
        } catch (RemoteException e) {
            AdLogger.logWarning("Failed to add google native ad listener", e);
        }
        VideoOptions.Builder videoOptionsBuilder = new VideoOptions.Builder();
        // Muting is set directly on the builder's field before VideoOptions is built from it and
        // wrapped into the native ad options.
        videoOptionsBuilder.muted = true;
        try {
            loaderBuilder.setNativeAdOptions(new zzagy(4, false, -1, false, 1, new zzady(new VideoOptions(videoOptionsBuilder)), false, 0));
        } catch (RemoteException e) {
            AdLogger.logWarning("Failed to specify native ad options", e);
        }
        try {
            loaderBuilder.setAdListener(new AdListenerWrapper(new BatterySavingErrorCallback(this)));
        } catch (RemoteException e) {
            AdLogger.logWarning("Failed to set AdListener.", e);
        }
        AdLoader adLoader;
        // If building fails, a loader around FallbackAdLoader is used instead, so adLoader is
        // never null when loadAd is called below.
        try {
            adLoader = new AdLoader(this, loaderBuilder.build(), AdRequestHelper.INSTANCE);
        } catch (RemoteException e) {
            AdLogger.logError("Failed to build AdLoader.", e);
            adLoader = new AdLoader(this, new FallbackAdLoader(new FallbackLoaderBuilder()), AdRequestHelper.INSTANCE);
        }
        AdRequestBuilder requestBuilder = new AdRequestBuilder();
        requestBuilder.testDevices.add("YOUR_TEST_DEVICE_ID");
        try {
            // The request is converted with the loader's own context and helper before being
            // passed to the loader service.
            adLoader.loaderService.loadAd(adLoader.requestHelper.convert(adLoader.context, new AdRequest(requestBuilder)));
        } catch (RemoteException e) {
            AdLogger.logError("Failed to load ad.", e);
        }
        findViewById(R.id.iv_back).setOnClickListener(new BatterySavingBackListener(this));
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        this.batteryCheckBox = findViewById(R.id.batlow_check);
        TextView headerTextView = findViewById(R.id.headertext);
        TextView batteryLowTextView = findViewById(R.id.batlow);
        this.prefs = getSharedPreferences("status4", MODE_PRIVATE);
        // Only the value 1 checks the box; a missing key reads as 0, and any other stored value
        // also leaves it unchecked.
        if (this.prefs.getInt("batlow_key", 0) == 1) {
            this.batteryCheckBox.setChecked(true);
        } else {
            this.batteryCheckBox.setChecked(false);
        }
        // This is a click listener, not a change listener, so the setChecked calls above don't
        // trigger it.
        this.batteryCheckBox.setOnClickListener(new BatterySavingToggleListener(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
