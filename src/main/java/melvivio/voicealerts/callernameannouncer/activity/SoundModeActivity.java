/*
 * Sets up a settings screen with three check boxes for ringing, vibrate and silent phone modes,
 * plus a banner ad whose unit id comes from LauncherActivity.config. onCreate loads fonts, binds
 * the views, sets each box from the default shared preferences and then attaches click listeners.
 * Each listener is built with this activity. onDestroy releases the banner before the activity is
 * torn down.
 */
package melvivio.voicealerts.callernameannouncer.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.TextView;

import melvivio.voicealerts.callernameannouncer.R;
import melvivio.voicealerts.callernameannouncer.ui.LauncherActivity;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.mopub.mobileads.MoPubView;

import app.ui.listeners.SoundModeBackListener;
import app.ui.listeners.SoundModeRingingListener;
import app.ui.listeners.SoundModeVibrateListener;
import app.ui.listeners.SoundModeSilentListener;

public class SoundModeActivity extends Activity {
    public CheckBox ringingCheck;
    public CheckBox vibrateCheck;
    public CheckBox silentCheck;
    public SharedPreferences prefs;
    public TextView headerText, flashForText, ringingText, vibrateText, silentText;
    public Typeface ummuTypeface, mcRefularTypeface;
    public MoPubView bannerView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_soundmode);

        ShimmerFrameLayout container = findViewById(R.id.shimmer);

        // banner ad
        bannerView=findViewById(R.id.mopubBanner);
        // LauncherActivity.config is read directly here, so it must already be populated when
        // this screen opens.
        bannerView.setAdUnitId(LauncherActivity.config.getMopubBanner());
        bannerView.setAdSize(MoPubView.MoPubAdSize.HEIGHT_50);
        bannerView.loadAd(MoPubView.MoPubAdSize.HEIGHT_50);
        bannerView.loadAd();


        findViewById(R.id.iv_back).setOnClickListener(new SoundModeBackListener(this));
        ummuTypeface = Typeface.createFromAsset(getAssets(), "poppin_medium.ttf");
        mcRefularTypeface = Typeface.createFromAsset(getAssets(), "poppin_regular.ttf");
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        ringingCheck = findViewById(R.id.ringing_check);
        vibrateCheck = findViewById(R.id.vibrate_check);
        silentCheck = findViewById(R.id.silent_check);
        headerText = findViewById(R.id.headertext);
        headerText.setTypeface(ummuTypeface);
        flashForText = findViewById(R.id.flashfor);
        flashForText.setTypeface(mcRefularTypeface);
        ringingText = findViewById(R.id.ringing);
        ringingText.setTypeface(mcRefularTypeface);
        vibrateText = findViewById(R.id.vibrate);
        vibrateText.setTypeface(mcRefularTypeface);
        silentText = findViewById(R.id.silent);
        silentText.setTypeface(mcRefularTypeface);

        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        // Keys "flash_ringing", "flash_vibrate" and "flash_silent" all default to true, so on a
        // fresh install with nothing stored all three boxes start checked.
        if(prefs.getBoolean("flash_ringing", true)){
            ringingCheck.setChecked(true);
        }
        else {
            ringingCheck.setChecked(false);
        }
        if(prefs.getBoolean("flash_vibrate", true)){
            vibrateCheck.setChecked(true);
        }
        else {
            vibrateCheck.setChecked(false);
        }
        if(prefs.getBoolean("flash_silent", true)){
            silentCheck.setChecked(true);
        }
        else {
            silentCheck.setChecked(false);
        }
        // Listeners are attached only after the boxes hold their stored state; setChecked does not
        // fire OnClickListener, so restoring the state does not trigger a listener.
        ringingCheck.setOnClickListener(new SoundModeRingingListener(this));
        vibrateCheck.setOnClickListener(new SoundModeVibrateListener(this));
        silentCheck.setOnClickListener(new SoundModeSilentListener(this));
    }

    @Override
    public void onDestroy() {
        // The banner is destroyed before super.onDestroy() so its ad resources are freed while the
        // activity still exists.
        bannerView.destroy();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
