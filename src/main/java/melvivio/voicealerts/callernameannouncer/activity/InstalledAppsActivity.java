/*
 * Lists the device's apps that have a launch intent, each with a checkbox, and stores each choice
 * in the default shared preferences under the app's package name. A stored value equal to the
 * package name marks an app as left out; a missing key or "no_pckname" marks it as checked.
 * onCreate restores the select-all box from the "installedApp" flag and starts a LoadAppsTask.
 * That task scans and sorts the apps off the UI thread, then builds an AppsAdapter whose mode
 * decides whether saved states are read or every app is rewritten as checked or unchecked. The
 * adapter's row listener saves each toggle and keeps the select-all box in step, tapping a row
 * opens that app, and a banner ad's shimmer placeholder is hidden once an ad loads.
 */
package melvivio.voicealerts.callernameannouncer.activity;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import melvivio.voicealerts.callernameannouncer.R;
import melvivio.voicealerts.callernameannouncer.ui.LauncherActivity;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

import app.ui.listeners.InstalledAppsBackListener;
import app.ui.listeners.InstalledAppsCheckListener;
import app.ui.listeners.InstalledAppsSaveListener;
import app.ui.listeners.AppLabelComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class InstalledAppsActivity extends ListActivity implements MoPubView.BannerAdListener {
	public Typeface regularTypeface;
	public TextView headerText;
	public CheckBox selectAllCheckBox;
	public List<ApplicationInfo> installedApps = null;
	public AppsAdapter appsAdapter = null;
	public PackageManager packageManager = null;
	public SharedPreferences preferences;
	public MoPubView bannerView;
	public ShimmerFrameLayout shimmerLayout;
	/**
	 * The latest load: each task sets itself here when it starts.
	 */
	public LoadAppsTask loadTask;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_installedapps);

		shimmerLayout = findViewById(R.id.shimmer);
		bannerView = findViewById(R.id.mopubBanner);

		bannerView.setAdUnitId(LauncherActivity.config.getMopubBanner());
		bannerView.setAdSize(MoPubView.MoPubAdSize.HEIGHT_50);
		bannerView.setBannerAdListener(this);
		bannerView.loadAd(MoPubView.MoPubAdSize.HEIGHT_50);
		bannerView.loadAd();

		ImageView backButton = (ImageView) findViewById(R.id.iv_back);
		backButton.setOnClickListener(new InstalledAppsBackListener(InstalledAppsActivity.this));

		Typeface mediumTypeface = Typeface.createFromAsset(getAssets(), "poppin_medium.ttf");
		regularTypeface = Typeface.createFromAsset(getAssets(), "poppin_regular.ttf");
		PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		headerText = (TextView) findViewById(R.id.headertext);
		selectAllCheckBox = (CheckBox) findViewById(R.id.checkbox);
		packageManager = getPackageManager();
		// Initiate and update data to preference
		preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		headerText.setTypeface(regularTypeface);
		// The flag defaults to true, so on a first run, before anything is saved, the select-all
		// box starts checked.
		boolean isChecked = preferences.getBoolean("installedApp", true);
		if (isChecked) {
			selectAllCheckBox.setChecked(true);
		} else {
			selectAllCheckBox.setChecked(false);
		}
		// The listeners are attached only after the box is set from preferences, so restoring the
		// saved state above notifies neither of them.
		selectAllCheckBox.setOnCheckedChangeListener(new InstalledAppsCheckListener(InstalledAppsActivity.this));

		selectAllCheckBox.setOnClickListener(new InstalledAppsSaveListener(InstalledAppsActivity.this));

		// Mode 2 reads the saved per-app choices rather than overwriting them.
		new LoadAppsTask(2).execute();
	}

	/**
	 * Runs the package scan and adapter build on a background thread; the progress dialog covers
	 * the wait and is closed when the adapter is installed.
	 */
	public class LoadAppsTask extends AsyncTask<Void, Void, Void> {
		public final InstalledAppsActivity activity = InstalledAppsActivity.this;
		public ProgressDialog progressDialog;
		public int loadMode = 2; // 0: uncheck all apps, 1: check all apps,
									// 2: default: load saved state

		public LoadAppsTask(int mode) {
			// The dialog stays null until onPreExecute opens it on the UI thread.
			loadMode = mode;
			progressDialog = null;
		}

		@Override
		public void onCancelled() {
			super.onCancelled();
		}

		@Override
		public void onPostExecute(Void result) {
			// Runs on the UI thread once doInBackground has set appsAdapter. A cancelled task gets
			// onCancelled instead, so this never runs for it.
			setListAdapter(appsAdapter);
			progressDialog.dismiss();
			super.onPostExecute(result);
		}

		@Override
		public void onPreExecute() {
			progressDialog = ProgressDialog.show(InstalledAppsActivity.this, null,
					getResources().getString(R.string.loading_apps));
			loadTask = this;
			super.onPreExecute();
		}

		@Override
		public void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}

		@Override
		public Void doInBackground(Void... params) {
			List<ApplicationInfo> appInfos = packageManager.getInstalledApplications(PackageManager.GET_META_DATA);
			ArrayList<ApplicationInfo> appList = new ArrayList<ApplicationInfo>();
			// Only packages with a launch intent are kept, so every row can be opened from
			// onListItemClick. A package whose lookup throws is logged and left out, and the scan
			// goes on.
			for (ApplicationInfo appInfo : appInfos) {
				try {
					if (packageManager.getLaunchIntentForPackage(appInfo.packageName) != null) {
						appList.add(appInfo);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			installedApps = appList;
			// Sorting happens before the adapter is built, so row positions, checkedStates and
			// onListItemClick all index the same sorted list.
			Collections.sort(installedApps, new AppLabelComparator(this));
			appsAdapter = new AppsAdapter(InstalledAppsActivity.this, R.layout.installesappsrow, installedApps,
					loadMode);
			return null;
		}

	}

	public class AppsAdapter extends ArrayAdapter<ApplicationInfo> {
		/**
		 * One entry per app, added in list order; getView and checkListener look it up by row
		 * position, so it must line up with apps.
		 */
		public ArrayList<Boolean> checkedStates = new ArrayList<Boolean>();
		public List<ApplicationInfo> apps = null;
		public Context context;
		public PackageManager packageManager;
		/**
		 * Number of true entries in checkedStates, kept by the constructor and checkListener;
		 * compared with installedApps.size() to decide the select-all box.
		 */
		public int checkedCount = 0;

		public AppsAdapter(Context context, int resource, List<ApplicationInfo> objects, int loadMode) {
			super(context, resource, objects);
			this.context = context;
			this.apps = objects;
			this.packageManager = context.getPackageManager();

			if (loadMode == 2)
				for (int i = 0; i < objects.size(); i++) {
					ApplicationInfo appInfo = objects.get(i);
					if (appInfo != null) {
						// getString falls back to "no_pckname" when no key exists, which never
						// equals a package name. So only a stored value equal to the package name
						// reads as left out; for a package p, a saved value of p gives false,
						// while no key gives true and adds one to checkedCount.
						boolean isLeftOut = preferences.getString(appInfo.packageName, "no_pckname")
								.equals(appInfo.packageName);
						if (isLeftOut) {
							checkedStates.add(false);
						} else {
							checkedStates.add(true);
							checkedCount++;
						}
					}
				}
			// unselect all checkboxes
			if (loadMode == 0) {
				// Every app is written as left out and shown unchecked, and checkedCount stays 0.
				// commit writes synchronously, so the saved state is complete before the list
				// appears.
				SharedPreferences.Editor editor = preferences.edit();
				for (int i = 0; i < objects.size(); i++) {
					ApplicationInfo appInfo = objects.get(i);
					if (appInfo != null) {
						editor.putString(appInfo.packageName, appInfo.packageName);
						checkedStates.add(false);
					}

				}
				editor.commit();
			}
			// select all checkboxes
			if (loadMode == 1) {
				// Every app is written as "no_pckname" and shown checked, so checkedCount ends
				// equal to the number of non-null apps.
				SharedPreferences.Editor editor = preferences.edit();
				for (int i = 0; i < objects.size(); i++) {
					ApplicationInfo appInfo = objects.get(i);
					if (appInfo != null) {
						editor.putString(appInfo.packageName, "no_pckname");
						checkedStates.add(true);
						checkedCount++;
					}
				}
				editor.commit();
			}

		}

		public CompoundButton.OnCheckedChangeListener checkListener = new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The tag holds the row position set in getView, so the toggle updates the right
				// entry even on a recycled row.
				checkedStates.set((Integer) buttonView.getTag(), isChecked);
				ApplicationInfo appInfo = apps.get((Integer) buttonView.getTag());
				if (appInfo == null) {
					return;
				}
				if (isChecked) {
					SharedPreferences.Editor editor = preferences.edit();
					editor.putString(appInfo.packageName, "no_pckname");
					editor.commit();
					checkedCount++;
					// The select-all box is set once every app is checked; with 10 apps, checking
					// the last box takes checkedCount from 9 to 10, which matches the size.
					if (installedApps.size() == checkedCount) {
						Log.i("texting", installedApps.size() + " All is checked " + checkedCount);
						selectAllCheckBox.setChecked(true);
					}
				} else {
					SharedPreferences.Editor editor = preferences.edit();
					editor.putString(appInfo.packageName, appInfo.packageName);
					editor.commit();
					checkedCount--;
					// Going from all checked to one unchecked clears the select-all box; with 10
					// apps, checkedCount drops from 10 to 9 and 10 - 9 == 1.
					if (installedApps.size() - checkedCount == 1) {
						Log.i("texting", installedApps.size() + " All is not checked " + checkedCount);
						selectAllCheckBox.setChecked(false);
					}
				}
			}
		};

		@Override
		public ApplicationInfo getItem(int position) {
			if (apps != null)
				return apps.get(position);
			return null;
		}

		@Override
		public int getCount() {
			if (apps != null)
				return apps.size();
			return 0;
		}

		@Override
		public long getItemId(int position) {
			// The row position serves as the id, since the list is rebuilt rather than edited in
			// place.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			// A recycled row is reused; otherwise a new row is inflated without a parent.
			if (view == null) {
				LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = layoutInflater.inflate(R.layout.installesappsrow, null);
			}
			ApplicationInfo appInfo = apps.get(position);
			if (appInfo != null) {
				TextView name = (TextView) view.findViewById(R.id.app_name);
				ImageView icon = (ImageView) view.findViewById(R.id.app_icon);
				CheckBox checkBox = (CheckBox) view.findViewById(R.id.cb_app);
				// A recycled row still holds the shared listener: it is taken off while the box
				// shows the bound row's state, so binding changes no choice.
				checkBox.setOnCheckedChangeListener(null);
				checkBox.setTag(position);
				checkBox.setChecked(checkedStates.get(position));

				checkBox.setOnCheckedChangeListener(checkListener);
				// The label and icon are loaded from the package manager on the UI thread each
				// time a row is bound.
				name.setText(appInfo.loadLabel(packageManager));

				name.setTypeface(regularTypeface);
				icon.setImageDrawable(appInfo.loadIcon(packageManager));
			}
			return view;
		}
	}

	@Override
	public void onListItemClick(ListView listView, View view, int position, long id) {
		super.onListItemClick(listView, view, position, id);

		Toast.makeText(InstalledAppsActivity.this, "on itemclicked", Toast.LENGTH_SHORT).show();
		try {
			// The position indexes installedApps directly, because the adapter was built over that
			// same list in the same order.
			Intent intent = packageManager.getLaunchIntentForPackage(installedApps.get(position).packageName);

			if (intent != null) {
				startActivity(intent);
			}
		} catch (ActivityNotFoundException e) {
			// Any failure to open the app is shown to the user as a long toast rather than thrown.
			Toast.makeText(InstalledAppsActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
		} catch (Exception e) {

			Toast.makeText(InstalledAppsActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onDestroy() {
		// The banner is released before the load is cancelled and the screen is torn down.
		bannerView.destroy();
		// A load still running when the screen goes is cancelled, so its result never reaches
		// the gone screen, and its dialog is closed with it.
		if (loadTask != null) {
			loadTask.cancel(true);
			loadTask.progressDialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onBannerLoaded(MoPubView moPubView) {
		// The shimmer is a placeholder for the banner, hidden as soon as an ad arrives; the other
		// banner callbacks do nothing.
		shimmerLayout.setVisibility(View.GONE);
	}

	@Override
	public void onBannerFailed(MoPubView moPubView, MoPubErrorCode moPubErrorCode) {

	}

	@Override
	public void onBannerClicked(MoPubView moPubView) {

	}

	@Override
	public void onBannerExpanded(MoPubView moPubView) {

	}

	@Override
	public void onBannerCollapsed(MoPubView moPubView) {

	}
}
