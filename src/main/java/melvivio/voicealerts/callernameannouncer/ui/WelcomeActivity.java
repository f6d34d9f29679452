/*
 * Main menu shown after the splash. It starts the MoPub SDK, loads a native ad the same way
 * ExitActivity does, and wires six image buttons to onClick. On API 23 and above, start and share
 * first need four runtime permissions. pendingAction remembers which of the two asked, so the
 * permission callback knows what to run once every permission is granted. Rate, more apps and
 * privacy open external links or the web view directly. Back opens ExitActivity instead of
 * leaving.
 */
package melvivio.voicealerts.callernameannouncer.ui;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import adsutil.AdLogger;

import melvivio.voicealerts.callernameannouncer.R;
import melvivio.voicealerts.callernameannouncer.activity.MainActivity;

import com.google.android.gms.common.internal.Preconditions;

import com.google.android.gms.internal.ads.zzady;
import com.google.android.gms.internal.ads.zzagy;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

import listeners.InterstitialListenerImpl;
import listeners.NativeAdLoadListener;
import listeners.SdkInitListener;

import network.NetworkUtils;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.VideoOptions;

import strings.LabelTextBuilder;

import java.util.List;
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

public class WelcomeActivity extends Activity implements View.OnClickListener, MoPubInterstitial.InterstitialAdListener {

    public ImageView startButton, creationButton, rateButton, shareButton, privacyButton, moreAppButton;
    public NativeAd nativeAdHolder;
    /**
     * Shown only after isReady reports true.
     */
    public MoPubInterstitial interstitialAd;
    /**
     * 1 means open the main screen and 2 means share the app. It is set before the permission
     * request and read in its callback, and any other value makes the callback do nothing.
     */
    public int pendingAction;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_welcome);

        // The SDK is configured with the MoPub unit id from the shared config.
        SdkConfiguration.Builder configBuilder = new SdkConfiguration.Builder(LauncherActivity.config.getMopubInter());
        configBuilder.withLegitimateInterestAllowed(false);
        // The initialization result goes to an SdkInitListener that holds this activity.
        MoPub.initializeSdk(this, configBuilder.build(), new SdkInitListener(this));

        String adUnitId = LauncherActivity.config.getAdMobNative();
        Preconditions.checkNotNull(this, "context cannot be null");
        AdClientFactory clientFactory = MobileAdsCore.instance.clientFactory;
        AdapterCreator adapterCreator = new AdapterCreator();
        Objects.requireNonNull(clientFactory);
        AdLoaderBuilderImpl builder = (AdLoaderBuilderImpl) new NativeAdBuilderHelper(clientFactory, this, adUnitId, adapterCreator).create(this, false);
        // Native-ad-loaded callbacks go to an InterstitialListenerImpl holding this activity,
        // while general ad events go to the NativeAdLoadListener set below.
        InterstitialListenerImpl nativeAdListener = new InterstitialListenerImpl(this);
        try {
            builder.setNativeAdLoadedListener(new NativeAdListenerWrapper(nativeAdListener));
        } catch (RemoteException e) {
            AdLogger.logWarning("Failed to add google native ad listener", e);
        }
        VideoOptions.Builder videoOptionsBuilder = new VideoOptions.Builder();
        videoOptionsBuilder.muted = true;
        VideoOptions videoOptions = new VideoOptions(videoOptionsBuilder);
        try {
            builder.setNativeAdOptions(new zzagy(4, false, -1, false, 1, new zzady(videoOptions), false, 0));
        } catch (RemoteException e) {
            AdLogger.logWarning("Failed to specify native ad options", e);
        }
        NativeAdLoadListener adListener = new NativeAdLoadListener(this);
        try {
            builder.setAdListener(new AdListenerWrapper(adListener));
        } catch (RemoteException e) {
            AdLogger.logWarning("Failed to set AdListener.", e);
        }
        AdLoader adLoader;
        try {
            // If build throws, the catch installs a fallback loader, so the load call below always
            // has a loader.
            adLoader = new AdLoader(this, builder.build(), AdRequestHelper.INSTANCE);
        } catch (RemoteException e) {
            AdLogger.logError("Failed to build AdLoader.", e);
            // Fall back to a loader that does nothing when the real one cannot be built
            FallbackLoaderBuilder fallbackBuilder = new FallbackLoaderBuilder();
            adLoader = new AdLoader(this, new FallbackAdLoader(fallbackBuilder), AdRequestHelper.INSTANCE);
        }
        AdRequestBuilder requestBuilder = new AdRequestBuilder();
        requestBuilder.testDevices.add("B3EEABB8EE11C2BE770B684D95219ECB");
        AdRequest request = new AdRequest(requestBuilder);
        try {
            // A failed load is only logged, so the menu still works without an ad.
            adLoader.loaderService.loadAd(adLoader.requestHelper.convert(adLoader.context, request));
        } catch (RemoteException e) {
            AdLogger.logError("Failed to load ad.", e);
        }

        startButton = findViewById(R.id.iv_start);
        creationButton = findViewById(R.id.iv_creation);
        startButton.setOnClickListener(this);
        // Both buttons share onClick, but the switch there has a case only for the start id, so
        // tapping the creation button does nothing.
        creationButton.setOnClickListener(this);

        rateButton = findViewById(R.id.iv_rate);
        moreAppButton = findViewById(R.id.iv_moreapp);
        privacyButton = findViewById(R.id.iv_privacy);
        shareButton = findViewById(R.id.iv_shareapp);

        rateButton.setOnClickListener(this);
        moreAppButton.setOnClickListener(this);
        privacyButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }

    /**
     * All five interstitial callbacks are empty, so loading, showing or failing an interstitial
     * changes nothing on this screen.
     */
    public void onInterstitialDismissed(MoPubInterstitial interstitialAd) {
    }

    @Override
    public void onInterstitialFailed(MoPubInterstitial interstitialAd,
                                     MoPubErrorCode errorCode) {
    }

    @Override
    public void onInterstitialLoaded(MoPubInterstitial interstitialAd) {
    }

    @Override
    public void onInterstitialShown(MoPubInterstitial interstitialAd) {
    }

    @Override
    public void onInterstitialClicked(MoPubInterstitial interstitialAd) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_start:
                // Recorded before asking for permissions so the callback knows to open the main
                // screen.
                pendingAction = 1;
                // Runtime permissions exist from API 23. Below that they are granted at install,
                // so the action runs at once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions();
                } else {
                    // Uses request code 123, the same code the permission callback uses. This
                    // class defines no onActivityResult to read it.
                    startActivityForResult(new Intent(this, MainActivity.class), 123);
                    if (interstitialAd.isReady()) {
                        interstitialAd.show();
                    }
                }
                break;
            case R.id.iv_privacy:
                // Opens the web view with no extras; the policy URL comes from the shared config
                // inside that screen.
                startActivity(new Intent(this, WebViewActivity.class));
                break;
            case R.id.iv_shareapp:
                pendingAction = 2;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions();
                } else {
                    shareApp();
                }
                break;
            case R.id.iv_rate:
                Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(LabelTextBuilder.newBuilder("https://play.google.com/store/apps/details?id=")
                        .append(getPackageName()).toString()));
                try {
                    startActivity(rateIntent);
                } catch (ActivityNotFoundException e) {
                    // Reached when no installed app can handle the view intent.
                    Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.iv_moreapp:
                // The more-apps link from the config is opened only when a connection exists;
                // otherwise a short toast is shown.
                if (NetworkUtils.isConnected(this)) {
                    Uri uri = Uri.parse(LauncherActivity.config.getMoreapps());
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        startActivity(goToMarket);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(this, "No Internet Connection..", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    public final void shareApp() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        // The text MIME type lets any app that accepts text appear in the chooser.
        shareIntent.setType("text/*");
        shareIntent.putExtra(Intent.EXTRA_TEXT, LabelTextBuilder.newBuilder("https://play.google.com/store/apps/details?id=").append(getPackageName()).toString());
        // createChooser makes the picker appear even if a default app is set.
        startActivity(Intent.createChooser(shareIntent, "Share Image using"));
    }

    public void requestPermissions() {
        // Asks for all four permissions in one request, and the listener gets a single report
        // after the user answers them all.
        Dexter.withActivity(this)
                .withPermissions(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.READ_CONTACTS)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // Acts only when every permission is granted. A denial of even one does
                        // nothing and shows no message.
                        if (report.areAllPermissionsGranted()) {
                            if(pendingAction == 1){
                                startActivityForResult(new Intent(WelcomeActivity.this, MainActivity.class), 123);
                                if (interstitialAd.isReady()) {
                                    interstitialAd.show();
                                }
                            }else if(pendingAction == 2){
                                shareApp();
                            }
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Continues straight to the system dialog instead of showing an
                        // explanation first.
                        token.continuePermissionRequest();
                    }
                })

                .check();
    }

    @Override
    public void onBackPressed() {
        // Opens ExitActivity without finishing this one, so ExitActivity's no button returns to
        // this menu.
        startActivity(new Intent(this, ExitActivity.class));
    }
}
