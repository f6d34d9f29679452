/*
 * Shows each contact phone number as a named checkbox row and saves every number's checked state
 * for calls in the private "clfc" preference file. onCreate reads the contacts into parallel name
 * and number lists, restores the select-all box and starts a ContactLoadTask, which builds a
 * CallContactAdapter off the UI thread and attaches it when done. The adapter keeps one Boolean
 * per row and a checked count, writes a "call_" key whenever a box changes, and moves the
 * select-all box when the count reaches the full size or just drops below it. A banner ad loads on
 * top and hides the shimmer placeholder once shown.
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

import app.ui.listeners.ContactListBackListener;
import app.ui.listeners.ContactListCallCheckListener;
import app.ui.listeners.ContactListTaskToggleListener;

import java.util.ArrayList;
import java.util.List;

public class ContactListforCallActivity extends ListActivity implements MoPubView.BannerAdListener {
    /**
     * Null until the load task's background step builds it, so the list shows no rows before
     * onPostExecute.
     */
    public CallContactAdapter adapter;
    public CheckBox selectAllBox;

    public TextView headerText;
    /**
     * Parallel to contactNumbers: index i in both lists is one row, and the adapter keeps these
     * same list objects rather than copies.
     */
    public List<String> contactNames;
    public List<String> contactNumbers;
    /**
     * Assigned in onCreate before the load task starts, because the adapter's constructor and
     * listener both read it.
     */
    public SharedPreferences preferences;

    public ShimmerFrameLayout shimmerLayout;
    public MoPubView bannerView;
    /**
     * The latest load: each task sets itself here when it starts.
     */
    public ContactLoadTask loadTask;

    public ContactListforCallActivity() {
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

        // Placeholder shown in the ad slot until a banner arrives.
        shimmerLayout = (ShimmerFrameLayout)findViewById(R.id.shimmer);

        bannerView = (MoPubView) findViewById(R.id.mopubBanner);
        bannerView.setAdUnitId(LauncherActivity.config.getMopubBanner());
        bannerView.setAdSize(MoPubView.MoPubAdSize.HEIGHT_50);
        bannerView.setBannerAdListener(this);

        bannerView.loadAd(MoPubView.MoPubAdSize.HEIGHT_50);
        bannerView.loadAd();

        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(new ContactListBackListener(this));
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        this.headerText = (TextView) findViewById(R.id.headertext);
        this.headerText.setText(getResources().getString(R.string.manage_contacts_call));
        this.selectAllBox = (CheckBox) findViewById(R.id.checkbox);
        // Each phone data row is one entry, so a contact with two numbers appears twice; the
        // case-insensitive name sort fixes the row positions later used as checkbox tags.
        Cursor contacts = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, "display_name COLLATE NOCASE ASC");
        while (contacts.moveToNext()) {
            // For phone rows the "data1" column holds the number itself.
            String name = contacts.getString(contacts.getColumnIndex("display_name"));
            String number = contacts.getString(contacts.getColumnIndex("data1"));
            // A row without a number has no state to keep, so it is left out of both lists.
            if (number == null) {
                continue;
            }
            this.contactNames.add(name);
            this.contactNumbers.add(number);
        }
        contacts.close();
        // The adapter reads and writes its "call_" keys through this same
        // instance.
        this.preferences = getSharedPreferences("clfc", MODE_PRIVATE);
        // A missing key reads as true, so the select-all box starts checked on a first run.
        if (this.preferences.getBoolean("clfcall", true)) {
            this.selectAllBox.setChecked(true);
        } else {
            this.selectAllBox.setChecked(false);
        }
        // The listeners are attached only after the saved state is restored, so that setChecked
        // call does not fire them.
        this.selectAllBox.setOnCheckedChangeListener(new ContactListCallCheckListener(this));
        this.selectAllBox.setOnClickListener(new ContactListTaskToggleListener(this));
        // Mode 2 rebuilds the checkboxes from the saved keys instead of overwriting them.
        new ContactLoadTask(2).execute(new Void[0]);
    }

    public void onBannerFailed(MoPubView moPubView, MoPubErrorCode moPubErrorCode) {
    }

    /**
     * If the banner fails this is never reached, and the placeholder stays visible.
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
            // onPreExecute stores the dialog before the task puts itself in loadTask, so the
            // dialog is not null here.
            loadTask.progressDialog.dismiss();
        }
        super.onDestroy();
    }


    /**
     * Shows a progress dialog from onPreExecute, builds the adapter in doInBackground and attaches
     * it on the UI thread in onPostExecute; mode is passed unchanged to the adapter.
     */
    public class ContactLoadTask extends AsyncTask<Void, Void, Void> {
        public int mode = 2;
        public ProgressDialog progressDialog = null;

        public void onCancelled() {
            super.onCancelled();
        }

        public void onPreExecute() {
            this.progressDialog = ProgressDialog.show(ContactListforCallActivity.this, null,
                    ContactListforCallActivity.this.getResources().getString(R.string.loading_contacts));
            loadTask = this;
            super.onPreExecute();
        }

        public ContactLoadTask(int mode) {
            this.progressDialog = null;
            this.mode = mode;
        }

        public Void doInBackground(Void... params) {
            // The adapter constructor reads and may commit preferences, so that disk work runs
            // here off the UI thread; the result reaches onPostExecute through the activity's
            // adapter field, not the return value.
            ContactListforCallActivity.this.adapter = ContactListforCallActivity.this.new CallContactAdapter(ContactListforCallActivity.this, R.layout.contactrow, ContactListforCallActivity.this.contactNames, ContactListforCallActivity.this.contactNumbers, this.mode);
            return null;
        }

        public void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        public void onPostExecute(Void result) {
            // Reached only when the task was not cancelled; the new adapter redraws every row from
            // its fresh checkedStates.
            ContactListforCallActivity.this.setListAdapter(ContactListforCallActivity.this.adapter);
            this.progressDialog.dismiss();
            super.onPostExecute(result);
        }
    }

    /**
     * Backs each row with a checkedStates entry at the same position and keeps checkedCount equal
     * to the number of true entries, which the listener compares with the list size to drive the
     * select-all box.
     */
    public class CallContactAdapter extends ArrayAdapter<String> {
        public Context context;
        public List<String> contactNames;
        public List<String> contactNumbers;
        public int checkedCount;
        public ArrayList<Boolean> checkedStates;
        /**
         * One listener shared by all rows; it finds its row through the Integer position tag that
         * getView sets on the box.
         */
        public CompoundButton.OnCheckedChangeListener checkListener;

        // mode 2 reads the saved selection, 0 deselects every contact, 1 selects every contact
        public CallContactAdapter(Context context, int listItemId, List<String> names, List<String> numbers, int mode) {
            super(context, listItemId, names);
            this.contactNames = new ArrayList();
            this.contactNumbers = new ArrayList();
            this.checkedCount = 0;
            this.checkedStates = new ArrayList();
            this.checkListener = new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The tag is the row position set in getView, so this line and the next
                    // address the same contact.
                    CallContactAdapter.this.checkedStates.set(((Integer) buttonView.getTag()).intValue(), Boolean.valueOf(isChecked));
                    String number = CallContactAdapter.this.contactNumbers.get(((Integer) buttonView.getTag()).intValue());
                    if (number != null) {
                        // Only spaces are removed before the cut, e.g. "+1 555 123 4567" becomes
                        // "+15551234567" (12 chars) and is stored under "call_5551234567"; hyphens
                        // or brackets stay and count toward the 10.
                        number = number.replace(" ", "");
                        // Numbers are stored by their last 10 digits
                        if (number.length() > 10) {
                            number = number.substring(number.length() - 10, number.length());
                        }
                        // Two numbers ending in the same 10 characters share one key, so a toggle
                        // on either decides what both read on the next load.
                        if (isChecked) {
                            SharedPreferences.Editor editor = ContactListforCallActivity.this.preferences.edit();
                            // A checked box is saved as "no_data", the same value a missing key
                            // defaults to, so checked and never-saved numbers read alike.
                            editor.putString("call_" + number, "no_data");
                            editor.commit();
                            CallContactAdapter.this.checkedCount++;
                            // True only when this check completes the list, e.g. 5 rows with the
                            // count going from 4 to 5.
                            if (CallContactAdapter.this.contactNumbers.size() == CallContactAdapter.this.checkedCount) {
                                Log.i("texting", CallContactAdapter.this.contactNumbers.size() + " All is checked " + CallContactAdapter.this.checkedCount);
                                ContactListforCallActivity.this.selectAllBox.setChecked(true);
                                return;
                            }
                            return;
                        }
                        SharedPreferences.Editor editor = ContactListforCallActivity.this.preferences.edit();
                        // An unchecked box is saved as its own normalized number; mode 2 treats a
                        // stored value equal to the number as unchecked.
                        editor.putString("call_" + number, number);
                        editor.commit();
                        CallContactAdapter.this.checkedCount--;
                        // True only right after leaving the all-checked state: with 5 rows,
                        // unchecking from 5 to 4 gives 5 - 4 = 1 and clears select-all, while a
                        // further uncheck to 3 gives 2 and leaves it alone.
                        if (CallContactAdapter.this.contactNumbers.size() - CallContactAdapter.this.checkedCount == 1) {
                            Log.i("texting", CallContactAdapter.this.contactNumbers.size() + " All is not checked " + CallContactAdapter.this.checkedCount);
                            ContactListforCallActivity.this.selectAllBox.setChecked(false);
                        }
                    }
                }
            };
            this.context = context;
            // Replaces the empty lists made above with the caller's own lists, so the adapter
            // shows exactly the activity's rows.
            this.contactNames = names;
            this.contactNumbers = numbers;
            // Each branch appends one state per number, and onCreate already dropped rows without
            // one, so states line up with positions; a mode other than 0, 1 or 2 builds no states
            // and leaves getView nothing to read.
            int i;
            if (mode == 2) {
                for (i = 0; i < numbers.size(); i++) {
                    String number = numbers.get(i).replace(" ", "");
                    if (number != null) {
                        if (number.length() > 10) {
                            number = number.substring(number.length() - 10, number.length());
                        }
                        // Unchecked only when the stored value equals the number; a missing key
                        // returns "no_data" and reads as checked, so new contacts start checked.
                        if (ContactListforCallActivity.this.preferences.getString("call_" + number, "no_data").equals(number)) {
                            this.checkedStates.add(Boolean.valueOf(false));
                        } else {
                            this.checkedStates.add(Boolean.valueOf(true));
                            this.checkedCount++;
                        }
                    }
                }
            }
            if (mode == 0) {
                // All keys go through one editor and a single commit, so the whole list is written
                // at once.
                SharedPreferences.Editor editor = ContactListforCallActivity.this.preferences.edit();
                for (i = 0; i < numbers.size(); i++) {
                    String number = numbers.get(i);
                    if (number != null) {
                        number = number.replace(" ", "");
                        if (number.length() > 10) {
                            number = number.substring(number.length() - 10, number.length());
                        }
                        editor.putString("call_" + number, number);
                        this.checkedStates.add(Boolean.valueOf(false));
                    }
                }
                editor.commit();
            }
            // Stores "no_data", the checked encoding, for every number and raises checkedCount to
            // the list size, so unchecking any one row then clears select-all.
            if (mode == 1) {
                SharedPreferences.Editor editor = ContactListforCallActivity.this.preferences.edit();
                for (i = 0; i < numbers.size(); i++) {
                    String number = numbers.get(i);
                    if (number != null) {
                        number = number.replace(" ", "");
                        if (number.length() > 10) {
                            number = number.substring(number.length() - 10, number.length());
                        }
                        editor.putString("call_" + number, "no_data");
                        this.checkedStates.add(Boolean.valueOf(true));
                        this.checkedCount++;
                    }
                }
                editor.commit();
            }
        }

        public long getItemId(int position) {
            // Ids are positions, so they identify a contact only while the lists stay unchanged.
            return (long) position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            View itemView = convertView;
            // A view is inflated only when the ListView has no recycled row to pass in.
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
            // The shared checkListener reads this tag to find which entry to update.
            checkbox.setTag(Integer.valueOf(position));
            checkbox.setChecked(this.checkedStates.get(position).booleanValue());
            checkbox.setOnCheckedChangeListener(this.checkListener);
            txtName.setText(name);
            txtNumber.setText(number);
            return itemView;
        }
    }
}
