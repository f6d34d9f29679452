/*
 * Builds the voice settings screen, which shows four choices (speaker volume, speech rate, repeat
 * count, delay) and a speak-number check box. All of them are stored as ints or a boolean in the
 * "settings" preferences file. onCreate first sizes and requests an adaptive banner ad, then
 * builds the option string arrays and shows each stored index as text. onClick opens a
 * single-choice dialog for the row that was tapped, with the stored index preselected. The dialog
 * listeners receive this activity and reach its public fields. onCreate must run before onClick
 * because it fills the static option arrays that the dialogs index.
 */
package melvivio.voicealerts.callernameannouncer.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import melvivio.voicealerts.callernameannouncer.R;
import melvivio.voicealerts.callernameannouncer.ui.LauncherActivity;

import com.facebook.shimmer.ShimmerFrameLayout;

import app.ui.listeners.VoiceSettingChoiceListener;
import app.ui.listeners.VoiceSettingAdBannerLoader;
import app.ui.listeners.VoiceSettingBackListener;
import app.ui.listeners.VoiceSettingSpeakerDialogListener;
import app.ui.listeners.VoiceSettingSrDialogListener;
import app.ui.listeners.VoiceSettingCaDialogListener;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class VoiceSettingActivity extends Activity implements View.OnClickListener {
    /**
     * The static arrays are rebuilt from string resources on every onCreate, and a stored int is
     * used directly as an index into them.
     */
    static public String[] volumeOptions;
    static public String[] speechRateOptions;
    static public String[] rcaOptions;
    static public String[] delayOptions;
    /**
     * These refer to the private "settings" file, not the default shared preferences.
     */
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    public TextView volumeValueText;
    public TextView speedValueText;
    public TextView repeatValueText;
    public TextView delayValueText;
    public CheckBox speakerNumCheck;
    public FrameLayout adContainer;
    public ShimmerFrameLayout shimmerLayout;

    /**
     * Each setting accepts three view ids. onCreate registers only the _rel rows, the test row and
     * the check box, and the other ids fall into the same branch.
     */
    @Override
    public void onClick(final View v) {
        AlertDialog.Builder builder;
        switch (v.getId()) {
            case R.id.fl_svp:
            case R.id.fl_svp_button:
            case R.id.fl_svp_rel:
                builder = new AlertDialog.Builder(this);
                // "spNum" defaults to 2, which is the "normal" entry in volumeOptions.
                builder.setSingleChoiceItems((CharSequence[]) VoiceSettingActivity.volumeOptions, this.prefs.getInt("spNum", 2), new VoiceSettingSpeakerDialogListener(this));
                builder.show();
                break;
            case R.id.fl_ssr:
            case R.id.fl_ssr_button:
            case R.id.fl_ssr_rel:
                builder = new AlertDialog.Builder(this);
                // "srNum" defaults to 2, the "normal" entry in speechRateOptions.
                builder.setSingleChoiceItems((CharSequence[]) VoiceSettingActivity.speechRateOptions, this.prefs.getInt("srNum", 2), new VoiceSettingSrDialogListener(this));
                builder.show();
                break;
            case R.id.fl_rca:
            case R.id.fl_rca_button:
            case R.id.fl_rca_rel:
                builder = new AlertDialog.Builder(this);
                // "caNum" defaults to 0, the "continously" entry in rcaOptions.
                builder.setSingleChoiceItems((CharSequence[]) VoiceSettingActivity.rcaOptions, this.prefs.getInt("caNum", 0), new VoiceSettingCaDialogListener(this));
                builder.show();
                break;
            case R.id.fl_dba:
            case R.id.fl_dba_button:
            case R.id.fl_dba_rel:
                builder = new AlertDialog.Builder(this);
                // "daNum" defaults to 1, the "1 second" entry in delayOptions.
                builder.setSingleChoiceItems((CharSequence[]) VoiceSettingActivity.delayOptions, this.prefs.getInt("daNum", 1), new VoiceSettingChoiceListener(this));
                builder.show();
                break;
            case R.id.fl_test_rel: {
                this.startActivity(new Intent(this, TouchtocloseActivity.class));
                break;
            }
            case R.id.spk_num_check: {
                // By the time the click listener runs, the box has already toggled, so isChecked()
                // is the new value. commit() writes it synchronously.
                if (this.speakerNumCheck.isChecked()) {
                    this.prefsEditor.putBoolean("spk_num", true);
                }
                else {
                    this.prefsEditor.putBoolean("spk_num", false);
                }
                this.prefsEditor.commit();
                break;
            }
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_voice_setting);
        shimmerLayout = findViewById(R.id.shimmer);

        adContainer = findViewById(R.id.adsContent);
        AdView mAdView = new AdView(this);
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        // The screen width is converted from pixels to dp, because ad sizes are given in dp.
        int adWidth = (int) (widthPixels / density);
        // anchored adaptive banner size for the current orientation
        AdSize adSize;
        final Activity activity = this;
        Context context = activity;
        // The application context is preferred when available; otherwise the activity itself
        // supplies the resources.
        if (activity.getApplicationContext() != null) {
            context = activity.getApplicationContext();
        }
        Resources resources = context.getResources();
        int maxHeight = -1;
        if (resources != null) {
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            if (displayMetrics != null) {
                Configuration configuration = resources.getConfiguration();
                if (configuration != null) {
                    float heightPixels = (float) displayMetrics.heightPixels;
                    float density2 = displayMetrics.density;
                    maxHeight = Math.round(heightPixels / density2);
                }
            }
        }
        // maxHeight stays -1 only if resources, metrics or configuration were null.
        if (maxHeight == -1) {
            // Without a height no adaptive size can be worked out, so the size is invalid.
            adSize = AdSize.INVALID;
        } else {
            // The banner height is capped at 15% of the screen height and never above 90 dp. For
            // example, on a 411x891 dp portrait screen the cap is min(90, 134) = 90.
            int maxHeight2 = Math.min(90, Math.round(0.15f * maxHeight));
            int adHeight = 50;
            // Wider screens scale from 728x90 and 468x60 proportions, and narrower ones from
            // 320x50. For 411 dp this gives round(411/320*50) = 64. In landscape at 891 dp the 728
            // rule gives 110, but the cap there is min(90, round(0.15*411)=62) = 62.
            if (adWidth > 655) {
                adHeight = Math.round((((float) adWidth) / 728.0f) * 90.0f);
            } else if (adWidth > 632) {
                adHeight = 81;
            } else if (adWidth > 526) {
                adHeight = Math.round((((float) adWidth) / 468.0f) * 60.0f);
            } else if (adWidth > 432) {
                adHeight = 68;
            } else if (Math.round((((float) adWidth) / 320.0f) * 50.0f) > 50) {
                adHeight = Math.round((((float) adWidth) / 320.0f) * 50.0f);
            }
            // The result is clamped between 50 dp and the cap, so 64 stays 64 and 110 becomes 62.
            adHeight = Math.max(Math.min(adHeight, maxHeight2), 50);
            adSize = new AdSize(adWidth, adHeight);
        }
        // The adaptive flag is set on both branches, including the INVALID size.
        adSize.adaptive = true;
        mAdView.setAdSize(adSize);
        // LauncherActivity.config must already be populated.
        mAdView.setAdUnitId(LauncherActivity.config.getAdMobBanner());
        // The listener is given both the container and the ad view. The view is not added to the
        // container here, and the container is cleared right after the load request.
        mAdView.setAdListener(new VoiceSettingAdBannerLoader(this, adContainer, mAdView));
        mAdView.loadAd(new AdRequest(new AdRequest.Builder()));
        if (adContainer != null)
            adContainer.removeAllViews();
        findViewById(R.id.iv_back).setOnClickListener(new VoiceSettingBackListener(this));
        PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
        // Mode 0 is Context.MODE_PRIVATE.
        this.prefs = this.getSharedPreferences("settings", 0);
        this.prefsEditor = this.prefs.edit();
        final Resources r = this.getResources();
        // Array order defines the stored meaning, so entries must not be reordered without also
        // migrating stored indices. Both arrays have five entries, indices 0 to 4.
        VoiceSettingActivity.volumeOptions = new String[] { r.getString(R.string.lower), r.getString(R.string.low), r.getString(R.string.normal), r.getString(R.string.high), r.getString(R.string.higher) };
        VoiceSettingActivity.speechRateOptions = new String[] { r.getString(R.string.very_slow), r.getString(R.string.slow), r.getString(R.string.normal), r.getString(R.string.fast), r.getString(R.string.faster) };
        // The repeat options hold seven entries: continuously, once, twice, then 4, 5, 8 and 10
        // times, at indices 0 to 6.
        final StringBuilder key = new StringBuilder();
        key.append("4 ");
        key.append(r.getString(R.string.times));
        final StringBuilder key2 = new StringBuilder();
        key2.append("5 ");
        key2.append(r.getString(R.string.times));
        final StringBuilder key3 = new StringBuilder();
        key3.append("8 ");
        key3.append(r.getString(R.string.times));
        final StringBuilder key4 = new StringBuilder();
        key4.append("10 ");
        key4.append(r.getString(R.string.times));
        VoiceSettingActivity.rcaOptions = new String[] { r.getString(R.string.continously), r.getString(R.string.once), r.getString(R.string.twice), key.toString(), key2.toString(), key3.toString(), key4.toString() };
        // The delay options hold six entries: no delay, then 1 to 5 seconds, at indices 0 to 5.
        // Only the 1-second entry uses the singular string.
        final StringBuilder key5 = new StringBuilder();
        key5.append("1 ");
        key5.append(r.getString(R.string.second));
        final StringBuilder key6 = new StringBuilder();
        key6.append("2 ");
        key6.append(r.getString(R.string.seconds));
        final StringBuilder key7 = new StringBuilder();
        key7.append("3 ");
        key7.append(r.getString(R.string.seconds));
        final StringBuilder key8 = new StringBuilder();
        key8.append("4 ");
        key8.append(r.getString(R.string.seconds));
        final StringBuilder key9 = new StringBuilder();
        key9.append("5 ");
        key9.append(r.getString(R.string.seconds));
        VoiceSettingActivity.delayOptions = new String[] { r.getString(R.string.no_delay), key5.toString(), key6.toString(), key7.toString(), key8.toString(), key9.toString() };
        this.volumeValueText = (TextView)this.findViewById(R.id.fl_svp_button);
        this.speedValueText = (TextView)this.findViewById(R.id.fl_ssr_button);
        this.repeatValueText = (TextView)this.findViewById(R.id.fl_rca_button);
        this.delayValueText = (TextView)this.findViewById(R.id.fl_dba_button);
        this.speakerNumCheck = (CheckBox)this.findViewById(R.id.spk_num_check);
        this.findViewById(R.id.fl_svp_rel).setOnClickListener((View.OnClickListener)this);
        this.findViewById(R.id.fl_ssr_rel).setOnClickListener((View.OnClickListener)this);
        this.findViewById(R.id.fl_rca_rel).setOnClickListener((View.OnClickListener)this);
        this.findViewById(R.id.fl_dba_rel).setOnClickListener((View.OnClickListener)this);
        this.findViewById(R.id.fl_test_rel).setOnClickListener((View.OnClickListener)this);
        this.speakerNumCheck.setOnClickListener((View.OnClickListener)this);
        final TextView headerText = (TextView)this.findViewById(R.id.headertext);
        final TextView svpHeading = (TextView)this.findViewById(R.id.fl_svp);
        final TextView ssrHeading = (TextView)this.findViewById(R.id.fl_ssr);
        final TextView rcaHeading = (TextView)this.findViewById(R.id.fl_rca);
        final TextView dbaHeading = (TextView)this.findViewById(R.id.fl_dba);
        final TextView testHeading = (TextView)this.findViewById(R.id.fl_test);
        final TextView tvSpeakNum=((TextView)this.findViewById(R.id.txt_spk_num));
        // Each stored index must lie inside its array; an out-of-range value throws
        // ArrayIndexOutOfBoundsException while the screen is created.
        this.volumeValueText.setText((CharSequence)VoiceSettingActivity.volumeOptions[this.prefs.getInt("spNum", 2)]);
        this.speedValueText.setText((CharSequence)VoiceSettingActivity.speechRateOptions[this.prefs.getInt("srNum", 2)]);
        this.repeatValueText.setText((CharSequence)VoiceSettingActivity.rcaOptions[this.prefs.getInt("caNum", 0)]);
        this.delayValueText.setText((CharSequence)VoiceSettingActivity.delayOptions[this.prefs.getInt("daNum", 1)]);
        // "spk_num" defaults to true, matching the value that onClick writes when the box is
        // checked.
        if (this.prefs.getBoolean("spk_num", true)) {
            this.speakerNumCheck.setChecked(true);
        }
        else {
            this.speakerNumCheck.setChecked(false);
        }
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
