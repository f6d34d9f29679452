/*
 * Shows each contact phone number as a named checkbox row and saves every number's checked state
 * for messages in the app's default preference file. onCreate reads the contacts into parallel
 * name and number lists, restores the select-all box from "clfsms" and starts an
 * SmsContactLoadTask, which builds an SmsContactAdapter off the UI thread and attaches it when
 * done. The adapter keeps one Boolean per row and a checked count, writes an "sms_" key whenever a
 * box changes, and moves the select-all box when the count reaches the full size or just drops
 * below it. A banner ad loads on top and hides the shimmer placeholder once shown.
 */
package melvivio.voicealerts.callernameannouncer.activity;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import melvivio.voicealerts.callernameannouncer.R;
import melvivio.voicealerts.callernameannouncer.ui.LauncherActivity;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

import app.ui.listeners.ContactSmsBackPressListener;
import app.ui.listeners.ContactSmsCheckChangeListener;
import app.ui.listeners.ContactSmsToggleListener;

import java.util.ArrayList;
import java.util.List;

public class ContactlistforSMSActivity extends ListActivity implements MoPubView.BannerAdListener {
    /**
     * Stays null until the load task's background step builds it; the list is empty before
     * onPostExecute.
     */
    public SmsContactAdapter adapter;
    public CheckBox selectAllBox;

    public TextView headerText;
    /**
     * Row i of the screen is index i here and in contactNumbers; the adapter keeps these same list
     * objects.
     */
    public List<String> contactNames;
    public List<String> contactNumbers;
    /**
     * Assigned before the load task starts, because the adapter reads it in its constructor and
     * listener.
     */
    public SharedPreferences preferences;

    public ShimmerFrameLayout shimmerLayout;
    public MoPubView bannerView;
    /**
     * The latest load: each task sets itself here when it starts.
     */
    public SmsContactLoadTask loadTask;

    public ContactlistforSMSActivity() {
        contactNames = new ArrayList();
        contactNumbers = new ArrayList();
        adapter = null;
    }

    public void onBannerClicked(MoPubView moPubView) {
    }

    public void onBannerCollapsed(MoPubView moPubView) {
    }

    public void onBannerExpanded(MoPubView moPubView) {
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_installedapps);

        // Placeholder in the ad slot, hidden once a banner loads.
        shimmerLayout = (ShimmerFrameLayout)findViewById(R.id.shimmer);

        bannerView = (MoPubView) findViewById(R.id.mopubBanner);
        bannerView.setAdUnitId(LauncherActivity.config.getMopubBanner());
        bannerView.setAdSize(MoPubView.MoPubAdSize.HEIGHT_50);
        bannerView.setBannerAdListener(this);

        bannerView.loadAd(MoPubView.MoPubAdSize.HEIGHT_50);
        bannerView.loadAd();

        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(new ContactSmsBackPressListener(this));

        PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        this.headerText = (TextView) findViewById(R.id.headertext);
        this.headerText.setText(getResources().getString(R.string.manage_contacts_sms));
        this.selectAllBox = (CheckBox) findViewById(R.id.checkbox);
        // One entry per phone data row, sorted by name without regard to case; a contact with
        // several numbers gets several rows.
        Cursor contacts = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, "display_name COLLATE NOCASE ASC");
        while (contacts.moveToNext()) {
            String name = contacts.getString(contacts.getColumnIndex("display_name"));
            // "data1" is the column that holds the number for phone rows.
            String number = contacts.getString(contacts.getColumnIndex("data1"));
            // A row without a number has no state to keep, so it is left out of both lists.
            if (number == null) {
                continue;
            }
            this.contactNames.add(name);
            this.contactNumbers.add(number);
        }
        contacts.close();
        // Uses the app's default preference file, unlike the call list, which keeps its own file.
        this.preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // With no saved value this reads true, so the select-all box starts checked.
        if (this.preferences.getBoolean("clfsms", true)) {
            this.selectAllBox.setChecked(true);
        } else {
            this.selectAllBox.setChecked(false);
        }
        // Attached after the restore above, so setting the saved state does not fire these
        // listeners.
        this.selectAllBox.setOnCheckedChangeListener(new ContactSmsCheckChangeListener(this));
        this.selectAllBox.setOnClickListener(new ContactSmsToggleListener(this));
        // Mode 2 reads the saved keys rather than writing new ones.
        new SmsContactLoadTask(2).execute(new Void[0]);
    }

    public void onBannerFailed(MoPubView moPubView, MoPubErrorCode moPubErrorCode) {
    }

    /**
     * Not called when the banner fails, so the placeholder then stays.
     */
    public void onBannerLoaded(MoPubView moPubView) {
        shimmerLayout.setVisibility(View.GONE);
    }

    public void onResume() {
        super.onResume();
    }

    public void onDestroy() {
        bannerView.destroy();
        // A load still running when the screen goes is cancelled, so its result never reaches
        // the gone screen, and its dialog is closed with it.
        if (loadTask != null) {
            loadTask.cancel(true);
            // The dialog exists here because onPreExecute creates it before registering the task
            // in loadTask.
            loadTask.progressDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Runs the adapter build between a progress dialog shown in onPreExecute and the attach in
     * onPostExecute; mode goes straight to the adapter.
     */
    public class SmsContactLoadTask extends AsyncTask<Void, Void, Void> {
        public int mode = 2;
        public ProgressDialog progressDialog = null;

        public void onCancelled() {
            super.onCancelled();
        }

        public void onPreExecute() {
            // The dialog is created first, so any task onDestroy finds in loadTask already has
            // one.
            this.progressDialog = ProgressDialog.show(ContactlistforSMSActivity.this, null,
                    ContactlistforSMSActivity.this.getResources().getString(R.string.loading_contacts));
            loadTask = this;
            super.onPreExecute();
        }

        public SmsContactLoadTask(int mode) {
            this.progressDialog = null;
            this.mode = mode;
        }

        public Void doInBackground(Void... params) {
            // Preference reads and commits in the adapter constructor happen here on the
            // background thread; the adapter is passed on through the activity field, not the
            // return value.
            ContactlistforSMSActivity.this.adapter = ContactlistforSMSActivity.this.new SmsContactAdapter(ContactlistforSMSActivity.this, R.layout.contactrow, ContactlistforSMSActivity.this.contactNames, ContactlistforSMSActivity.this.contactNumbers, this.mode);
            return null;
        }

        public void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        public void onPostExecute(Void result) {
            // Skipped if the task was cancelled; the new adapter redraws each row from its
            // checkedStates.
            ContactlistforSMSActivity.this.setListAdapter(ContactlistforSMSActivity.this.adapter);
            this.progressDialog.dismiss();
            super.onPostExecute(result);
        }
    }

    /**
     * Holds one checkedStates entry per row and keeps checkedCount equal to the true entries,
     * which the listener compares with the list size to set the select-all box.
     */
    public class SmsContactAdapter extends ArrayAdapter<String> {
        public Context context;
        public List<String> contactNames;
        public List<String> contactNumbers;
        public int checkedCount;
        public ArrayList<Boolean> checkedStates;
        /**
         * Shared by every row's box; the row is found from the position tag getView sets.
         */
        public CompoundButton.OnCheckedChangeListener checkListener;

        // mode 2 reads the saved selection, 0 deselects every contact, 1 selects every contact
        public SmsContactAdapter(Context context, int listItemId, List<String> names, List<String> numbers, int mode) {
            super(context, listItemId, names);
            this.contactNames = new ArrayList();
            this.contactNumbers = new ArrayList();
            this.checkedCount = 0;
            this.checkedStates = new ArrayList();
            this.checkListener = new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The Integer tag is the row position, used for both the state and the number
                    // lookup.
                    SmsContactAdapter.this.checkedStates.set(((Integer) buttonView.getTag()).intValue(), Boolean.valueOf(isChecked));
                    String number = SmsContactAdapter.this.contactNumbers.get(((Integer) buttonView.getTag()).intValue());
                    if (number != null) {
                        // Only spaces go before the cut: "+1 555 123 4567" becomes "+15551234567"
                        // (12 chars) and is stored under "sms_5551234567"; other separators stay
                        // and count toward the 10.
                        number = number.replace(" ", "");
                        // Numbers are stored by their last 10 digits
                        if (number.length() > 10) {
                            number = number.substring(number.length() - 10, number.length());
                        }
                        // Numbers sharing their last 10 characters share one key, so toggling
                        // either sets what both read on the next load.
                        if (isChecked) {
                            SharedPreferences.Editor editor = ContactlistforSMSActivity.this.preferences.edit();
                            // "no_data" is also the default for a missing key, so a checked number
                            // and a never-saved one read the same way.
                            editor.putString("sms_" + number, "no_data");
                            editor.commit();
                            SmsContactAdapter.this.checkedCount++;
                            // Holds only when this check makes every row checked, e.g. count
                            // rising from 4 to 5 with 5 rows.
                            if (SmsContactAdapter.this.contactNumbers.size() == SmsContactAdapter.this.checkedCount) {
                                Log.i("texting", SmsContactAdapter.this.contactNumbers.size() + " All is checked " + SmsContactAdapter.this.checkedCount);
                                ContactlistforSMSActivity.this.selectAllBox.setChecked(true);
                                return;
                            }
                            return;
                        }
                        SharedPreferences.Editor editor = ContactlistforSMSActivity.this.preferences.edit();
                        // The unchecked encoding is the normalized number itself, which mode 2
                        // compares against.
                        editor.putString("sms_" + number, number);
                        editor.commit();
                        SmsContactAdapter.this.checkedCount--;
                        // Holds only just after leaving the all-checked state: with 5 rows, 5 to 4
                        // gives 1 and clears select-all; 4 to 3 gives 2 and changes nothing.
                        if (SmsContactAdapter.this.contactNumbers.size() - SmsContactAdapter.this.checkedCount == 1) {
                            Log.i("texting", SmsContactAdapter.this.contactNumbers.size() + " All is not checked " + SmsContactAdapter.this.checkedCount);
                            ContactlistforSMSActivity.this.selectAllBox.setChecked(false);
                        }
                    }
                }
            };
            this.context = context;
            // The caller's lists replace the empty ones made above, so rows come straight from the
            // activity's data.
            this.contactNames = names;
            this.contactNumbers = numbers;
            // Every branch adds one state per number, and onCreate dropped numberless rows, so
            // states match positions; any mode besides 0, 1 and 2 adds none and getView would find
            // no state.
            int i;
            if (mode == 2) {
                for (i = 0; i < numbers.size(); i++) {
                    String number = numbers.get(i);
                    if (number != null) {
                        number = number.replace(" ", "");
                        if (number.length() > 10) {
                            number = number.substring(number.length() - 10, number.length());
                        }
                        // A missing key yields "no_data", which never equals the number, so
                        // contacts with no saved choice show as checked.
                        if (ContactlistforSMSActivity.this.preferences.getString("sms_" + number, "no_data").equals(number)) {
                            this.checkedStates.add(Boolean.valueOf(false));
                        } else {
                            this.checkedStates.add(Boolean.valueOf(true));
                            this.checkedCount++;
                        }
                    }
                }
            }
            if (mode == 0) {
                // One editor collects every key and commits once for the whole list.
                SharedPreferences.Editor editor = ContactlistforSMSActivity.this.preferences.edit();
                for (i = 0; i < numbers.size(); i++) {
                    String number = numbers.get(i);
                    if (number != null) {
                        number = number.replace(" ", "");
                        if (number.length() > 10) {
                            number = number.substring(number.length() - 10, number.length());
                        }
                        editor.putString("sms_" + number, number);
                        this.checkedStates.add(Boolean.valueOf(false));
                    }
                }
                editor.commit();
            }
            // Writes the checked encoding for all numbers and brings checkedCount to the list
            // size, so the first uncheck clears select-all.
            if (mode == 1) {
                SharedPreferences.Editor editor = ContactlistforSMSActivity.this.preferences.edit();
                for (i = 0; i < numbers.size(); i++) {
                    String number = numbers.get(i);
                    if (number != null) {
                        number = number.replace(" ", "");
                        if (number.length() > 10) {
                            number = number.substring(number.length() - 10, number.length());
                        }
                        editor.putString("sms_" + number, "no_data");
                        this.checkedStates.add(Boolean.valueOf(true));
                        this.checkedCount++;
                    }
                }
                editor.commit();
            }
        }

        public long getItemId(int position) {
            // The position is the id, valid only while the lists keep their order.
            return (long) position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            View itemView = convertView;
            // Inflates only when no recycled row is passed in.
            if (convertView == null) {
                itemView = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.contactrow, null);
            }
            String name = this.contactNames.get(position);
            String number = this.contactNumbers.get(position);
            TextView txtName = (TextView) itemView.findViewById(R.id.contact_name);
            TextView txtNumber = (TextView) itemView.findViewById(R.id.contact_number);
            CheckBox checkbox = (CheckBox) itemView.findViewById(R.id.cb_contact);
            // A recycled row still holds the shared listener: it is taken off while the box shows
            // the bound row's state, so binding changes no choice.
            checkbox.setOnCheckedChangeListener(null);
            // checkListener reads this tag to know which entry changed.
            checkbox.setTag(Integer.valueOf(position));
            checkbox.setChecked(this.checkedStates.get(position).booleanValue());
            checkbox.setOnCheckedChangeListener(this.checkListener);
            txtName.setText(name);
            txtNumber.setText(number);
            return itemView;
        }
    }
}
