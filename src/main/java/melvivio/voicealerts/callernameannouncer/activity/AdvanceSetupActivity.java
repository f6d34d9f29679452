/*
 * Shows the advanced setup screen: call, sms, app, time, mode, setting and battery rows, each row
 * and its icon wired to its own click listener, plus ads. On creation it starts loading an AdMob
 * interstitial, a MoPub interstitial and an AdMob banner, using unit ids from
 * LauncherActivity.config. cycleInterstitial uses the loaded interstitials and the
 * interstitialState counter to decide whether a call shows an ad. onDestroy releases the MoPub
 * interstitial.
 */
package melvivio.voicealerts.callernameannouncer.activity;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import melvivio.voicealerts.callernameannouncer.R;
import melvivio.voicealerts.callernameannouncer.ui.LauncherActivity;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.mopub.mobileads.MoPubInterstitial;

import app.ui.listeners.AdvanceSetupAdBannerLoader;
import app.ui.listeners.AdvanceSetupAppClickForwarder;
import app.ui.listeners.AdvanceSetupBackPressListener;
import app.ui.listeners.AdvanceSetupBatteryClickForwarder;
import app.ui.listeners.AdvanceSetupBatterySavingListener;
import app.ui.listeners.AdvanceSetupContactCallListener;
import app.ui.listeners.AdvanceSetupDialogCallback;
import app.ui.listeners.AdvanceSetupFlashTimeListener;
import app.ui.listeners.AdvanceSetupInstalledAppsListener;
import app.ui.listeners.AdvanceSetupInterstitialListener;
import app.ui.listeners.AdvanceSetupModeClickForwarder;
import app.ui.listeners.AdvanceSetupPerformClickListener;
import app.ui.listeners.AdvanceSetupSettingClickForwarder;
import app.ui.listeners.AdvanceSetupSmsClickForwarder;
import app.ui.listeners.AdvanceSetupSoundModeListener;
import app.ui.listeners.AdvanceSetupTimeClickForwarder;
import app.ui.listeners.AdvanceSetupVoiceListener;
import app.ui.listeners.SmsContactsClickListener;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class AdvanceSetupActivity extends AppCompatActivity {
    public ImageView appButton;
    public LinearLayout appRelLayout;
    public LinearLayout batteryRelLayout;
    public ImageView batteryButton;
    public ImageView callButton;
    public LinearLayout callRelLayout;
    public FrameLayout adsContentLayout;
    /**
     * Null until an AdMob load succeeds and reset to null when a load fails, so state 0 shows
     * nothing in either case.
     */
    public InterstitialAd adMobInterstitial;
    /**
     * Created and loading from onCreate; cycleInterstitial shows it only when isReady reports a
     * loaded ad.
     */
    public MoPubInterstitial mopubInterstitial;
    public ShimmerFrameLayout shimmerLayout;
    public ImageView modeButton;
    public LinearLayout modeRelLayout;
    public ImageView settingButton;
    public LinearLayout settingRelLayout;
    public ImageView smsButton;
    public LinearLayout smsRelLayout;
    public ImageView timeButton;
    public LinearLayout timeRelLayout;
    /**
     * Position in the interstitial cycle, from 0 to 3; it starts at 0, so the first
     * cycleInterstitial call tries the AdMob ad.
     */
    public int interstitialState=0;

    // Steps through four states: 0 shows the AdMob interstitial, 2 shows the MoPub one.
    public static void cycleInterstitial(AdvanceSetupActivity advanceSetupActivity) {
        // Trace from 0: call one shows AdMob if it is loaded and moves to 1; call two only moves
        // to 2; call three shows MoPub if it is ready and moves to 3; call four moves back to 0.
        // At most every other call shows an ad, and the two networks take turns.
        int state = advanceSetupActivity.interstitialState;
        // Defaults to 1 for the state 0 branch; the state 2 branch overwrites it with 3.
        int nextState = 1;
        if (state == 0) {
            if (advanceSetupActivity.adMobInterstitial != null) {
                advanceSetupActivity.adMobInterstitial.show(advanceSetupActivity);
            }
        } else if (state == 1) {
            // State 1 shows nothing and returns early, skipping the shared assignment at the end.
            advanceSetupActivity.interstitialState = 2;
            return;
        } else {
            nextState = 3;
            // Any value outside 0 to 3 leaves the state unchanged, because this branch returns
            // before nextState is stored.
            if (state != 2) {
                if (state == 3) {
                    advanceSetupActivity.interstitialState = 0;
                }
                return;
            } else if (advanceSetupActivity.mopubInterstitial.isReady()) {
                advanceSetupActivity.mopubInterstitial.show();
            }
        }
        // Reached only from states 0 and 2, and runs whether or not an ad was shown, so a missing
        // ad still advances the cycle.
        advanceSetupActivity.interstitialState = nextState;
    }

    /**
     * Requests an AdMob interstitial asynchronously; the result arrives in the handler below
     * rather than being returned.
     */
    public void loadAdMobInterstitial() {
        InterstitialAd.load(this, LauncherActivity.config.getAdMobInter(), new AdRequest(new AdRequest.Builder()), new AdvanceSetupAdHandler() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                AdvanceSetupActivity.this.adMobInterstitial = null;
            }

            @Override
            public void onAdLoaded(InterstitialAd loadedAd) {
                AdvanceSetupActivity.this.adMobInterstitial = loadedAd;
                // The full-screen callback is given the handler itself, which reaches this
                // activity through getActivity.
                loadedAd.setFullScreenContentCallback(new AdvanceSetupDialogCallback(this));
            }
        });
    }

    /**
     * Interstitial load callback that gives AdvanceSetupDialogCallback this activity.
     */
    public abstract class AdvanceSetupAdHandler extends InterstitialAdLoadCallback {
        public AdvanceSetupActivity getActivity() {
            return AdvanceSetupActivity.this;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advancesetup);
        // Both interstitials start loading here so they may be ready by the time cycleInterstitial
        // runs.
        loadAdMobInterstitial();
        this.mopubInterstitial = new MoPubInterstitial(this, LauncherActivity.config.getMopubInter());
        // The listener is attached before load so that it receives the load outcome.
        this.mopubInterstitial.setInterstitialAdListener(new AdvanceSetupInterstitialListener(this));
        this.mopubInterstitial.load();
        this.shimmerLayout = findViewById(R.id.shimmer);
        FrameLayout frameLayout = findViewById(R.id.adsContent);
        this.adsContentLayout = frameLayout;
        AdView admobBanner = new AdView(this);
        admobBanner.setAdSize(AdSize.BANNER);
        admobBanner.setAdUnitId(LauncherActivity.config.getAdMobBanner());
        // frameLayout and adsContentLayout are the same view, so this listener and the clearing
        // below act on one container.
        admobBanner.setAdListener(new AdvanceSetupAdBannerLoader(this, frameLayout, admobBanner));
        admobBanner.loadAd(new AdRequest(new AdRequest.Builder()));
        FrameLayout adsContent = this.adsContentLayout;
        // Clears any views already in the container; the null check covers a layout that lacks the
        // adsContent id, where findViewById returns null.
        if (adsContent != null) {
            adsContent.removeAllViews();
        }
        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(new AdvanceSetupBackPressListener(this));
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // The casts rely on the layout declaring these ids as LinearLayout and ImageView; any
        // other view type throws ClassCastException here.
        this.callRelLayout = (LinearLayout) findViewById(R.id.fl_call_rel);
        this.smsRelLayout = (LinearLayout) findViewById(R.id.fl_sms_rel);
        this.appRelLayout = (LinearLayout) findViewById(R.id.fl_app_rel);
        this.timeRelLayout = (LinearLayout) findViewById(R.id.fl_time_rel);
        this.modeRelLayout = (LinearLayout) findViewById(R.id.fl_mode_rel);
        this.settingRelLayout = (LinearLayout) findViewById(R.id.fl_setting_rel);
        this.batteryRelLayout = (LinearLayout) findViewById(R.id.fl_battery_rel);
        this.callButton = (ImageView) findViewById(R.id.fl_call_button);
        this.smsButton = (ImageView) findViewById(R.id.fl_sms_button);
        this.appButton = (ImageView) findViewById(R.id.fl_app_button);
        this.timeButton = (ImageView) findViewById(R.id.fl_time_button);
        this.modeButton = (ImageView) findViewById(R.id.fl_mode_button);
        this.settingButton = (ImageView) findViewById(R.id.fl_setting_button);
        this.batteryButton = (ImageView) findViewById(R.id.fl_battery_button);
        TextView headerTextView = (TextView) findViewById(R.id.headertext);
        TextView callTextView = (TextView) findViewById(R.id.fl_call);
        TextView smsTextView = (TextView) findViewById(R.id.fl_sms);
        TextView appTextView = (TextView) findViewById(R.id.fl_app);
        TextView timeTextView = (TextView) findViewById(R.id.fl_time);
        TextView modeTextView = (TextView) findViewById(R.id.fl_mode);
        TextView settingTextView = (TextView) findViewById(R.id.fl_setting);
        TextView batteryTextView = (TextView) findViewById(R.id.fl_battery);
        // Each row, and below it each icon, gets its own listener instance holding this activity,
        // so a tap on either the row or its icon is handled.
        this.callRelLayout.setOnClickListener(new AdvanceSetupContactCallListener(this));
        this.smsRelLayout.setOnClickListener(new SmsContactsClickListener(this));
        this.appRelLayout.setOnClickListener(new AdvanceSetupInstalledAppsListener(this));
        this.timeRelLayout.setOnClickListener(new AdvanceSetupFlashTimeListener(this));
        this.modeRelLayout.setOnClickListener(new AdvanceSetupSoundModeListener(this));
        this.settingRelLayout.setOnClickListener(new AdvanceSetupVoiceListener(this));
        this.batteryRelLayout.setOnClickListener(new AdvanceSetupBatterySavingListener(this));
        this.callButton.setOnClickListener(new AdvanceSetupPerformClickListener(this));
        this.smsButton.setOnClickListener(new AdvanceSetupSmsClickForwarder(this));
        this.appButton.setOnClickListener(new AdvanceSetupAppClickForwarder(this));
        this.timeButton.setOnClickListener(new AdvanceSetupTimeClickForwarder(this));
        this.modeButton.setOnClickListener(new AdvanceSetupModeClickForwarder(this));
        this.settingButton.setOnClickListener(new AdvanceSetupSettingClickForwarder(this));
        this.batteryButton.setOnClickListener(new AdvanceSetupBatteryClickForwarder(this));
    }

    @Override
    public void onDestroy() {
        // Releases the MoPub interstitial created in onCreate before the activity runs its own
        // teardown.
        this.mopubInterstitial.destroy();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
