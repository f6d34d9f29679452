/*
 * Main settings screen that writes and reads on/off states kept in several SharedPreferences
 * files, wires each control to a listener that receives this activity, and starts the announcer
 * service when it is not already running. onCreate loads one banner and two interstitial ads,
 * starts a text-to-speech data check and, on a first launch, writes default keys and may offer a
 * manufacturer auto-start screen. Permission handling is a loop: the dialog requests the contacts
 * and phone-state permissions (request 100) or opens the app's system details page (request 101).
 * Both results come back to code that shows the dialog again while either permission is missing.
 * onResume refreshes the check boxes that mirror outside state.
 */
package melvivio.voicealerts.callernameannouncer.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import melvivio.voicealerts.callernameannouncer.R;
import melvivio.voicealerts.callernameannouncer.service.AnnouncerService;
import melvivio.voicealerts.callernameannouncer.service.NotificationService;
import melvivio.voicealerts.callernameannouncer.ui.LauncherActivity;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.mopub.mobileads.MoPubInterstitial;

import app.ui.listeners.MainLaunchIntentDialogListener;
import app.ui.listeners.MainCallUiToggleListener;
import app.ui.listeners.MainCallUiDisableListener;
import app.ui.listeners.MainServiceToggleListener;
import app.ui.listeners.MainAccessibilityClickListener;
import app.ui.listeners.MainOpenInstalledAppsListener;
import app.ui.listeners.MainOpenContactCallListener;
import app.ui.listeners.MainOpenContactSmsListener;
import app.ui.listeners.MainVoiceSettingListener;
import app.ui.listeners.MainInfoClickListener;
import app.ui.listeners.MainAdvanceSetupListener;
import app.ui.listeners.MainAdvanceSetupButtonListener;
import app.ui.listeners.MainAdLoadCallback;
import app.ui.listeners.MainBackListener;
import app.ui.listeners.MainInterstitialListener;
import app.ui.listeners.MainBannerCallback;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class MainActivity extends AppCompatActivity {
	/**
	 * Always 0, assigned in the static block. It is the value written for dis_callui_key on every
	 * create, and for service_key on the first.
	 */
	public static final int defaultFlag;
	public ImageView flSettingButton;
	public LinearLayout flSettingLayout;
	public CheckBox callCheck, smsCheck, flashCheck, disCallUiCheck;
	public LinearLayout callUiLayout, advanceSetupLayout;
	public ImageView notiSettingIcon, smsSettingIcon, callSettingIcon, advanceSetupIcon;
	/**
	 * defaultPrefs holds isAppInstalled and isManufacturerChecked, statusPrefs holds key for the
	 * call switch, actionPrefs holds the call-UI flags and status1Prefs holds service_key.
	 */
	public SharedPreferences defaultPrefs, statusPrefs, actionPrefs, status1Prefs;
	public ShimmerFrameLayout shimmerLayout;
	public FrameLayout adsContainer;
	/**
	 * Read before onCreate marks the install, so it is false only during the first create; it
	 * decides whether service_key is written.
	 */
	public boolean appInstalled = false;

	/**
	 * Set once a permission request ends with a permission still missing; from then on the
	 * permission dialog also shows a button to the system app details page. Nothing here sets it
	 * back to false.
	 */
	public boolean permissionGranted = false;
	public InterstitialAd interstitialAd;
	/**
	 * Position 0 to 3 in the four-step cycle that advanceAdFlow runs.
	 */
	public int adState = 0;
	public MoPubInterstitial moPubInterstitial;

	// Alternates between the AdMob and the MoPub interstitial on successive calls
	public static void advanceAdFlow(MainActivity activity) {
		// Worked cycle: calls one to four see states 0, 1, 2 and 3. The first shows the AdMob ad
		// if one has loaded, the third shows MoPub if it is ready, the second and fourth show
		// nothing, and the fifth starts over. The state advances even when no ad is shown.
		if (activity.adState == 0) {
			if (activity.interstitialAd != null) {
				activity.interstitialAd.show(activity);
			}
			activity.adState = 1;
		} else if (activity.adState == 1) {
			activity.adState = 2;
		} else if (activity.adState == 2) {
			// isReady gates show, so a MoPub ad that has not loaded is skipped while the state
			// still moves on.
			if (activity.moPubInterstitial.isReady()) {
				activity.moPubInterstitial.show();
			}
			activity.adState = 3;
		} else if (activity.adState == 3) {
			activity.adState = 0;
		}
	}

	public void loadInterstitial() {
		// Starts an asynchronous load; interstitialAd stays null until onAdLoaded fires, and a
		// failed load sets it back to null, which advanceAdFlow checks before showing.
		InterstitialAd.load(this, LauncherActivity.config.getAdMobInter(), new AdRequest(new AdRequest.Builder()), new MainAdHolder() {
			@Override
			public void onAdFailedToLoad(LoadAdError loadAdError) {
				MainActivity.this.interstitialAd = null;
			}

			@Override
			public void onAdLoaded(InterstitialAd interstitialAd) {
				MainActivity.this.interstitialAd = interstitialAd;
				// Here this is the MainAdHolder, whose activity field gives the callback the outer
				// activity.
				interstitialAd.setFullScreenContentCallback(new MainAdLoadCallback(this));
			}
		});
	}

	/**
	 * Interstitial load callback that gives MainAdLoadCallback this activity.
	 */
	public abstract class MainAdHolder extends InterstitialAdLoadCallback {
		public final MainActivity activity = MainActivity.this;
	}

	@Override
	@SuppressLint("WrongConstant")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// The AdMob interstitial, the MoPub interstitial and the banner each load asynchronously;
		// their results arrive through the listeners given here.
		loadInterstitial();
		moPubInterstitial = new MoPubInterstitial(MainActivity.this, LauncherActivity.config.getMopubInter());
		moPubInterstitial.setInterstitialAdListener(new MainInterstitialListener(this));
		moPubInterstitial.load();
		shimmerLayout = (ShimmerFrameLayout) findViewById(R.id.shimmer);
		adsContainer = (FrameLayout) findViewById(R.id.adsContent);
		AdView adView = new AdView(this);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(LauncherActivity.config.getAdMobBanner());
		adView.setAdListener(new MainBannerCallback(this, adsContainer, adView));
		adView.loadAd(new AdRequest(new AdRequest.Builder()));
		// The container is emptied just after the banner load starts; the banner itself is handed
		// to MainBannerCallback together with the container.
		if (adsContainer != null) {
			adsContainer.removeAllViews();
		}

		ImageView backpress = findViewById(R.id.iv_back);

		backpress.setOnClickListener(new MainBackListener(this));

		PreferenceManager.getDefaultSharedPreferences(getApplicationContext());//default settings shared prefs

		defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this);


		statusPrefs = getSharedPreferences("status", Context.MODE_PRIVATE);

		getSharedPreferences("status5", MODE_PRIVATE);


		actionPrefs = getSharedPreferences("actionpref", Context.MODE_PRIVATE); // for dis_callui settings

		Intent intent = new Intent();
		intent.setAction("android.speech.tts.engine.CHECK_TTS_DATA");
		// Request 570 sends the engine's answer to onActivityResult, which offers to install voice
		// data unless the result is 1.
		startActivityForResult(intent, 570);

		ActivityManager manager = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
		boolean flag = false;
		// Scans running services by class name; the service is started only when no entry matches,
		// so a later create with the service alive does not start it again.
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			if (AnnouncerService.class.getName().equals(service.service.getClassName())) {
				flag = true;
				break;
			}
		}
		if (!flag) {
			this.startService(new Intent(this, AnnouncerService.class));

		}
		TextView headertext = (TextView) findViewById(R.id.app_name);


		callUiLayout = (LinearLayout) findViewById(R.id.ll1);
		LinearLayout ssStripLayout = (LinearLayout) findViewById(R.id.ss_strip);

		callCheck = (CheckBox) findViewById(R.id.call_check);
		smsCheck = (CheckBox) findViewById(R.id.sms_check);
		flashCheck = (CheckBox) findViewById(R.id.flashforim_check);

		disCallUiCheck = (CheckBox) findViewById(R.id.dis_callui_check);


		TextView callText = (TextView) findViewById(R.id.call_flash);
		TextView smsText = (TextView) findViewById(R.id.sms_flash);
		TextView flashforim = (TextView) findViewById(R.id.flashforim);
		TextView advancesetup_text = (TextView) findViewById(R.id.advancesetup_text);
		TextView disCallUiTtext = (TextView) findViewById(R.id.dis_callui);


		notiSettingIcon = (ImageView) findViewById(R.id.notisetting);

		callSettingIcon = (ImageView) findViewById(R.id.callsetting);

		smsSettingIcon = (ImageView) findViewById(R.id.smssetting);

		advanceSetupIcon = (ImageView) findViewById(R.id.advancesetup);
		advanceSetupLayout = (LinearLayout) findViewById(R.id.advancesetup_rel);

		flSettingLayout = (LinearLayout) findViewById(R.id.fl_setting_rel);
		flSettingButton = (ImageView) findViewById(R.id.fl_setting_button);
		TextView callerSettingButton = (TextView) (findViewById(R.id.fl_setting));


		// Read before the flag is written, so appInstalled is false on the first create only,
		// while the stored value becomes true at once.
		appInstalled = defaultPrefs.getBoolean("isAppInstalled", false);
		if (!appInstalled) {

			SharedPreferences.Editor editor1 = defaultPrefs.edit();
			editor1.putBoolean("isAppInstalled", true);
			editor1.commit();
		}

		//Launch AutoStart Dialog for Xiaomi, Oppo and Vivo devices
		if (!defaultPrefs.getBoolean("isManufacturerChecked", false)) {
			// The flag below is written whatever the manufacturer and whether a dialog appeared,
			// so this block runs on one create only.
			String manufacturer = android.os.Build.MANUFACTURER;
			if ("xiaomi".equalsIgnoreCase(manufacturer) || "oppo".equalsIgnoreCase(manufacturer)
					|| "vivo".equalsIgnoreCase(manufacturer)) {
				final Intent intent1 = new Intent();
				if ("xiaomi".equalsIgnoreCase(manufacturer)) {
					ComponentName comp = new ComponentName("com.miui.securitycenter",
							"com.miui.permcenter.autostart.AutoStartManagementActivity");
					intent1.setComponent(comp);
				} else if ("oppo".equalsIgnoreCase(manufacturer)) {
					ComponentName comp = new ComponentName("com.coloros.safecenter",
							"com.coloros.safecenter.permission.startup.StartupAppListActivity");
					intent1.setComponent(comp);
				} else if ("vivo".equalsIgnoreCase(manufacturer)) {
					ComponentName comp = new ComponentName("com.iqoo.secure",
							"com.iqoo.secure.MainActivity");
					intent1.setComponent(comp);
				}
				// The dialog is offered only when the package manager resolves the component, so
				// no button points at a screen this device lacks.
				if (getPackageManager().queryIntentActivities(intent1, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
					AlertDialog alertDialog = new AlertDialog.Builder(this).create();
					alertDialog.setTitle(getResources().getString(R.string.autostart_title));
					alertDialog.setCancelable(false);
					alertDialog.setMessage(
							getResources().getString(R.string.autostart_msg) + "\n" + getResources().getString(R.string.autostart_msg1));
					// One manufacturer gets a different second message line, replacing the message
					// set just above.
					if ("xiaomi".equalsIgnoreCase(manufacturer)) {
						alertDialog.setMessage(
								getResources().getString(R.string.autostart_msg) + "\n" + getResources().getString(R.string.autostart_msg2));
					}
					alertDialog.setButton(getResources().getString(R.string.autostart_btn), new MainLaunchIntentDialogListener(this, intent1));
					alertDialog.show();
				}
			}
			SharedPreferences.Editor editor1 = defaultPrefs.edit();
			editor1.putBoolean("isManufacturerChecked", true);
			editor1.commit();
		}

		status1Prefs = getSharedPreferences("status1", MODE_PRIVATE);

		// A missing key counts as 2, so the call switch starts checked and its layout visible
		// until another value is stored.
		if (statusPrefs.getInt("key", 2) == 2) {
			callCheck.setChecked(true);
			callUiLayout.setVisibility(View.VISIBLE);
		} else {
			callCheck.setChecked(false);
			callUiLayout.setVisibility(View.GONE);
		}
		{ // for dis_callui track check if supported or not
			// Rewritten on every create: isCallUiSupported becomes false and dis_callui_key 0, so
			// the check just below hides callUiLayout and onResume takes its first branch.
			SharedPreferences.Editor editor11 = actionPrefs.edit();
			editor11.putBoolean("isCallUiSupported", false);
			editor11.putInt("dis_callui_key", defaultFlag);
			editor11.commit();
		}
		// Writes service_key only on the first create, so a choice stored later survives restarts.
		if (!appInstalled) { // track the Service supported or not and Service on-off key check
			SharedPreferences.Editor editor12 = status1Prefs.edit();
			editor12.putInt("service_key", defaultFlag);
			editor12.commit();
		}
		if (!actionPrefs.getBoolean("isCallUiSupported", true)) {
			callUiLayout.setVisibility(View.GONE);
		}
		// service_key is set to 0 on the first launch, so smsCheck starts unchecked and then shows
		// the stored choice.
		if (status1Prefs.getInt("service_key", 1) == 1) {
			smsCheck.setChecked(true);
		} else {
			smsCheck.setChecked(false);
		}
		// Each listener receives this activity as its only argument.
		callCheck.setOnClickListener(new MainCallUiToggleListener(this));
		disCallUiCheck.setOnClickListener(new MainCallUiDisableListener(this));
		smsCheck.setOnClickListener(new MainServiceToggleListener(this));
		flashCheck.setOnClickListener(new MainAccessibilityClickListener(this));
		notiSettingIcon.setOnClickListener(new MainOpenInstalledAppsListener(this));
		callSettingIcon.setOnClickListener(new MainOpenContactCallListener(this));
		smsSettingIcon.setOnClickListener(new MainOpenContactSmsListener(this));
		flSettingLayout.setOnClickListener(new MainVoiceSettingListener(this));

		flSettingButton.setOnClickListener(new MainInfoClickListener(this));
		advanceSetupIcon.setOnClickListener(new MainAdvanceSetupListener(this));
		advanceSetupLayout.setOnClickListener(new MainAdvanceSetupButtonListener(this));
		// The same check onActivityResult(101) makes: ask while either permission is missing.
		if (Build.VERSION.SDK_INT >= 23 && !(checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED
				&& checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
			showPermissionDialog();
		}
	}

	/**
	 * Looks for an entry of the form package/canonical class, e.g.
	 * "melvivio.voicealerts.callernameannouncer/melvivio.voicealerts.callernameannouncer.service.NotificationService",
	 * in the colon-separated ENABLED_ACCESSIBILITY_SERVICES list, ignoring case.
	 */
	public final boolean isAccessibilityServiceEnabled(Context context) {
		// getCanonicalName gives the fully qualified class name expected after the slash.
		String service = this.getPackageName() + "/" + NotificationService.class.getCanonicalName();
		// Stays 0 when ACCESSIBILITY_ENABLED is missing, so the method then returns false.
		int accessibilityEnabled = 0;
		try {
			accessibilityEnabled = Settings.Secure.getInt(context
							.getApplicationContext().getContentResolver(),
					Settings.Secure.ACCESSIBILITY_ENABLED);
		} catch (Settings.SettingNotFoundException ignored) {
		}

		TextUtils.SimpleStringSplitter colonSplitter = new TextUtils.SimpleStringSplitter(':');

		// The enabled list is read only when accessibility is on; a null list also yields false.
		if (accessibilityEnabled == 1) {
			String settingValue = Settings.Secure.getString(
					context.getApplicationContext().getContentResolver(),
					Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
			if (settingValue != null) {
				colonSplitter.setString(settingValue);
				while (colonSplitter.hasNext()) {
					String accessibilityService = colonSplitter.next();
					// Entries are compared whole, so an entry that only begins with the service
					// name does not count.
					if (accessibilityService.equalsIgnoreCase(service)) {
						return true;
					}
				}
			}
		}
		return false;
	}


	public void showPermissionDialog() {

		// The dialog cannot be cancelled, so it closes only through its buttons.
		final Dialog dialog = new Dialog(this,
				android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
		dialog.setContentView(R.layout.permissionsdialog);
		dialog.setTitle(getResources().getString(R.string.permission).toString());
		dialog.setCancelable(false);
		Button ok = (Button) dialog.findViewById(R.id.ok);

		ok.setOnClickListener(new View.OnClickListener() {


			@Override
			public void onClick(View arg0) {

				if (Build.VERSION.SDK_INT >= 23) {
					// Request 100 answers in onRequestPermissionsResult; below API 23 the button
					// only closes the dialog.
					requestPermissions(new String[]{
									Manifest.permission.READ_CONTACTS,
									Manifest.permission.READ_PHONE_STATE
							},
							100);
				}

				dialog.dismiss();

			}
		});

		// The settings button is made visible and wired only after an earlier request has left a
		// permission missing.
		if (permissionGranted) {
			Button settings = (Button) dialog.findViewById(R.id.settings);
			settings.setVisibility(View.VISIBLE);
			settings.setOnClickListener(new View.OnClickListener() {

				@SuppressLint("WrongConstant") @Override
				public void onClick(View v) {
					Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));
					// Request 101 returns to onActivityResult, which shows this dialog again if
					// either permission is still missing.
					startActivityForResult(intent, 101);
					dialog.dismiss();
				}
			});
		}

		dialog.show();
	}


	@Override
	public void onActivityResult(int code, int result, Intent intent) {
		super.onActivityResult(code, result, intent);
		if (code == 570) {
			// 1 is the TTS engine's pass code; any other result, including a cancelled check,
			// leads to the install prompt.
			if (result != 1) {
				//create dialogue with text to install speech data
				AlertDialog alertDialog = new AlertDialog.Builder(this).create();
				alertDialog.setTitle(getResources().getString(R.string.tts_warn));
				alertDialog.setIcon(R.mipmap.ic_launcher_foreground);
				alertDialog.setCancelable(false);
				alertDialog.setMessage(getResources().getString(R.string.tts_msg));
				alertDialog.setButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						Intent intent1 = new Intent();
						intent1.setAction("android.speech.tts.engine.INSTALL_TTS_DATA");
						startActivity(intent1);
					}
				});
				alertDialog.show();
			}
		}
		if (code == 101 && Build.VERSION.SDK_INT >= 23) {

			if (!(this.checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED
					&& this.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
				showPermissionDialog();
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] results) {


		switch (requestCode) {

			case 100:
				// An interrupted request delivers empty arrays.
				if ((results.length == 0 || results[0] == PackageManager.PERMISSION_GRANTED) && (Build.VERSION.SDK_INT < 23
						|| (this.checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED
						&& this.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED))) {
					break;

				} else if (results.length > 0 && results[0] != PackageManager.PERMISSION_GRANTED && (Build.VERSION.SDK_INT < 23
						|| (this.checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED
						&& this.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED))) {
					break;

				} else {
					// Taken together, the two branches above break whenever both permissions are
					// held or the device is below API 23, whatever results holds. So this runs
					// only on API 23 and above with either permission missing, and the dialog
					// comes back with its settings button.
					permissionGranted = true;
					showPermissionDialog();
				}


		}

	}


	@Override
	public void onResume() {
		super.onResume();
		// Checked on every resume so the box follows changes made in the system accessibility
		// settings.
		if (isAccessibilityServiceEnabled(this.getApplicationContext())) {
			flashCheck.setChecked(true);
		} else {
			flashCheck.setChecked(false);
		}
		// for dis_callui settings
		if (!actionPrefs.getBoolean("isCallUiSupported", true)) {
			callUiLayout.setVisibility(View.GONE);
		} else if (actionPrefs.getInt("dis_callui_key", defaultFlag + 1) == defaultFlag + 1) {
			disCallUiCheck.setChecked(true);
		} else {
			disCallUiCheck.setChecked(false);
		}

	}

	static {
		defaultFlag = 0;
	}
}
