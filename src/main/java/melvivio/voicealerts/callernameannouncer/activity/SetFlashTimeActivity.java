/*
 * Screen for a daily time window: it shows the stored start and end times, lets a check box show
 * or hide the time fields, and writes times chosen in time pickers to the default
 * SharedPreferences as starthr, startmin, endhr and endmin. onCreate first builds and starts a
 * native ad load through the ads helper classes. It then reads the stored values, defaulting to
 * 00:00 and 23:59, and formats them in 12-hour form. The two OnTimeSetListener fields take the
 * results of dialog ids 1111 (start) and 1112 (end) created in onCreateDialog, and each keeps its
 * text field and stored values in step.
 */
package melvivio.voicealerts.callernameannouncer.activity;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AppCompatActivity;

import adsutil.AdLogger;

import com.google.android.gms.common.internal.Preconditions;

import melvivio.voicealerts.callernameannouncer.R;
import melvivio.voicealerts.callernameannouncer.ui.LauncherActivity;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.internal.ads.zzady;
import com.google.android.gms.internal.ads.zzagy;

import app.ui.listeners.SetFlashBackPressListener;
import app.ui.listeners.SetFlashTimeToggleListener;
import app.ui.listeners.SetFlashTimeDialogListener;
import app.ui.listeners.FlashTimeClickListener;
import listeners.SetFlashNativeAdListener;
import app.ui.listeners.FlashTimeErrorCallback;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.VideoOptions;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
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

public class SetFlashTimeActivity extends AppCompatActivity {
	public EditText startTimeInput;
	public EditText endTimeInput;
	public CheckBox setTimeCheck;
	public LinearLayout setTimeLayout;
	public SharedPreferences prefs;
	public ShimmerFrameLayout shimmerLayout;
	public NativeAd adHolder;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setflashtime);

		shimmerLayout = findViewById(R.id.shimmer);

		String adId = LauncherActivity.config.getAdMobNative();
		Preconditions.checkNotNull(this, "context cannot be null");
		// The builder is assembled from the client factory held by MobileAdsCore; requireNonNull
		// fails fast if that factory is null.
		AdClientFactory adClientProvider = MobileAdsCore.instance.clientFactory;
		AdapterCreator adapterCreator = new AdapterCreator();
		Objects.requireNonNull(adClientProvider);
		NativeAdBuilderHelper adLoaderFactory = new NativeAdBuilderHelper(adClientProvider, this, adId, adapterCreator);
		AdLoaderBuilderImpl builder = adLoaderFactory.create(this, false);
		try {
			// Each builder step has its own try, so a RemoteException in one only logs a warning
			// and the following steps still run.
			builder.setNativeAdLoadedListener(new NativeAdListenerWrapper(new SetFlashNativeAdListener(this)));
		} catch (RemoteException e) {
			AdLogger.logWarning("Failed to add google native ad listener", e);
		}
		VideoOptions.Builder videoOptionsBuilder = new VideoOptions.Builder();
		// Video in the native ad starts muted.
		videoOptionsBuilder.muted = true;
		VideoOptions videoOptions = new VideoOptions(videoOptionsBuilder);
		try {
			builder.setNativeAdOptions(new zzagy(4, false, -1, false, 1, new zzady(videoOptions), false, 0));
		} catch (RemoteException e) {
			AdLogger.logWarning("Failed to specify native ad options", e);
		}
		try {
			builder.setAdListener(new AdListenerWrapper(new FlashTimeErrorCallback(this)));
		} catch (RemoteException e) {
			AdLogger.logWarning("Failed to set AdListener.", e);
		}
		// adLoader is non-null after this block because the catch builds a fallback, so the load
		// call below always has a target.
		AdLoader adLoader = null;
		try {
			adLoader = new AdLoader(this,builder.build(), AdRequestHelper.INSTANCE);
		} catch (RemoteException e) {
			AdLogger.logError("Failed to build AdLoader.", e);
			FallbackLoaderBuilder fallbackBuilder = new FallbackLoaderBuilder();
			adLoader = new AdLoader(this, new FallbackAdLoader(fallbackBuilder), AdRequestHelper.INSTANCE);
		}
		AdRequestBuilder requestBuilder = new AdRequestBuilder();
		requestBuilder.testDevices.add("YOUR_TEST_DEVICE_ID");
		AdRequest request = new AdRequest(requestBuilder);
		try {
			// A RemoteException here is only logged, and the rest of onCreate still sets up the
			// screen.
			adLoader.loaderService.loadAd(adLoader.requestHelper.convert(adLoader.context, request));
		} catch (RemoteException e) {
			AdLogger.logError("Failed to load ad.", e);
		}
		ImageView backButton = findViewById(R.id.iv_back);

		backButton.setOnClickListener(new SetFlashBackPressListener(this));
		PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

		TextView headerText = findViewById(R.id.headertext);
		TextView setTimeText = findViewById(R.id.settime);
		TextView startTimeText = findViewById(R.id.starttime_text);
		TextView endTimeText = findViewById(R.id.endtime_text);
		startTimeInput = findViewById(R.id.starttime);
		endTimeInput = findViewById(R.id.endtime);
		setTimeCheck = findViewById(R.id.settime_check);
		setTimeLayout = findViewById(R.id.settime_ll);
		// The same default preferences back onCreateDialog and both time listeners.
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		try {
			// Stored hour and minute are joined without padding and parsed as HH:mm, then shown as
			// hh:mm a; for starthr 13 and startmin 5, "13:5" parses to 13:05 and shows as 01:05 PM
			// in an English locale.
			SimpleDateFormat parseFormat = new SimpleDateFormat("HH:mm");
			SimpleDateFormat displayFormat = new SimpleDateFormat("hh:mm a");

			// Defaults of 0:00 and 23:59 cover the whole day when nothing is stored.
			int startHour = prefs.getInt("starthr", 0);
			int startMinute = prefs.getInt("startmin", 0);
			Date startTime = parseFormat.parse(startHour + ":" + startMinute);
			startTimeInput.setText(displayFormat.format(startTime));
			int endHour = prefs.getInt("endhr", 23);
			int endMinute = prefs.getInt("endmin", 59);
			Date endTime = parseFormat.parse(endHour + ":" + endMinute);
			endTimeInput.setText(displayFormat.format(endTime));
		} catch (ParseException e) {
			// Both fields share one try, so a parse failure on the start time also leaves the end
			// field unset.
			e.printStackTrace();
		}

		// The settime flag decides both the box state and whether the time fields are visible.
		if (prefs.getBoolean("settime", false)) {
			setTimeCheck.setChecked(true);
			setTimeLayout.setVisibility(View.VISIBLE);
		} else {
			setTimeCheck.setChecked(false);
			setTimeLayout.setVisibility(View.GONE);
		}


		// The start and end fields get separate click listeners, each receiving this activity.
		setTimeCheck.setOnClickListener(new SetFlashTimeToggleListener(this));

		startTimeInput.setOnClickListener(new SetFlashTimeDialogListener(this));

		endTimeInput.setOnClickListener(new FlashTimeClickListener(this));
	}


	/**
	 * Runs when the start picker is confirmed; the values are committed even if formatting fails,
	 * because the save sits outside the try.
	 */
	public TimePickerDialog.OnTimeSetListener startTimeListener = new TimePickerDialog.OnTimeSetListener() {

		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			try {
				SimpleDateFormat parseFormat = new SimpleDateFormat("HH:mm");
				SimpleDateFormat displayFormat = new SimpleDateFormat("hh:mm a");
				Date time = parseFormat.parse(hourOfDay + ":" + minute);
				startTimeInput.setText(displayFormat.format(time));
			} catch (Exception e) {
				e.printStackTrace();
			}

			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt("starthr", hourOfDay);
			editor.putInt("startmin", minute);
			editor.commit();
		}
	};
	/**
	 * Same steps as startTimeListener for the end time, writing endhr and endmin.
	 */
	public TimePickerDialog.OnTimeSetListener endTimeListener = new TimePickerDialog.OnTimeSetListener() {

		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			try {
				SimpleDateFormat parseFormat = new SimpleDateFormat("HH:mm");
				SimpleDateFormat displayFormat = new SimpleDateFormat("hh:mm a");

				Date time = parseFormat.parse(hourOfDay + ":" + minute);
				endTimeInput.setText(displayFormat.format(time));
			} catch (Exception e) {
				e.printStackTrace();
			}


			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt("endhr", hourOfDay);
			editor.putInt("endmin", minute);
			editor.commit();
		}
	};

	@Override
	public Dialog onCreateDialog(int id) {
		// Each picker opens at the stored time with the same defaults onCreate uses, in 12-hour
		// mode since is24HourView is false; any other id yields null.
		switch (id) {
			case 1111:
				return new TimePickerDialog(this,
						startTimeListener, prefs.getInt("starthr", 0), prefs.getInt("startmin", 0), false);
			case 1112:
				return new TimePickerDialog(this,
						endTimeListener, prefs.getInt("endhr", 23), prefs.getInt("endmin", 59), false);
		}
		return null;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
