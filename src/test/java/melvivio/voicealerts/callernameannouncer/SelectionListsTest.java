/*
 * Checks the three selection lists (call contacts, SMS contacts and launchable apps) against rows
 * built from seeded data: contacts inserted under the phone content URI, and packages registered
 * with the shadow package manager. A list stores a choice only when a row is unticked, writing the
 * row's key as both the preference key and its value; a select-all box then overwrites or rewrites
 * those entries in bulk. Loading a list is an AsyncTask. setUp runs its background step inline, so
 * idling the main looper finishes a load, while one test holds the background steps back to leave
 * a screen mid-load. Ticks and texts are read from the list's attached child views in row order.
 */
package melvivio.voicealerts.callernameannouncer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import config.AppConfig;
import device.DeviceContentProvider;
import melvivio.voicealerts.callernameannouncer.activity.ContactListforCallActivity;
import melvivio.voicealerts.callernameannouncer.activity.ContactlistforSMSActivity;
import melvivio.voicealerts.callernameannouncer.activity.InstalledAppsActivity;
import melvivio.voicealerts.callernameannouncer.ui.LauncherActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SelectionListsTest {
    /**
     * The stored keys of alice, Bob and zed, in list order: each number with its non-digits
     * removed and, beyond ten digits, cut to the last ten (00442079460958 becomes 2079460958).
     */
    private static final String[] KEYS = {"2079460958", "98765", "5550102345"};
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        LauncherActivity.config = new AppConfig();
        // The list tasks' background part runs inline, so only the main looper needs idling.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        DeviceContentProvider.install();
        // The contacts are given out of name order and in mixed case, so the expected alice, Bob,
        // zed order shows a sort that ignores case; the numbers carry spaces and country prefixes.
        String[][] contacts = {{"zed", "+1 555 010 2345"}, {"Bob", "98765"}, {"alice", "0044 20 7946 0958"}};
        for (String[] c : contacts) {
            ContentValues v = new ContentValues();
            v.put("display_name", c[0]);
            v.put("data1", c[1]);
            app.getContentResolver().insert(Phone.CONTENT_URI, v);
        }
    }

    @Test
    public void callListShowsContactsByNameAndStoresUntickedNumbersAndSelectAll() {
        ContactListforCallActivity a = launch(ContactListforCallActivity.class);
        // Call choices go to the clfc file under a call_ prefix.
        assertUntickAndSelectAll(a, a.selectAllBox, app.getSharedPreferences("clfc", 0), "call_");
    }

    @Test
    public void smsListStoresUntickedNumbersInTheDefaultPrefsAndSelectAll() {
        ContactlistforSMSActivity a = launch(ContactlistforSMSActivity.class);
        // SMS choices go to the default preferences under an sms_ prefix.
        assertUntickAndSelectAll(a, a.selectAllBox, PreferenceManager.getDefaultSharedPreferences(app), "sms_");
    }

    @Test
    public void selectAllClearsOnTheFirstUntickAndTicksWhenTheLastRowIsTicked() {
        ContactListforCallActivity a = launch(ContactListforCallActivity.class);
        SharedPreferences p = app.getSharedPreferences("clfc", 0);
        assertTrue(a.selectAllBox.isChecked());
        // Unticking any row clears select-all and stores clfcall as false.
        box(a, 0).performClick();
        assertFalse(a.selectAllBox.isChecked());
        assertFalse(p.getBoolean("clfcall", true));
        // Select-all returns only when every row is ticked: with row 1 unticked, re-ticking row 0
        // leaves it off until row 1 is ticked too.
        box(a, 1).performClick();
        box(a, 0).performClick();
        assertFalse(a.selectAllBox.isChecked());
        box(a, 1).performClick();
        assertTrue(a.selectAllBox.isChecked());
        // Row 2's untick must survive a relaunch and keep select-all off there.
        box(a, 2).performClick();
        a = launch(ContactListforCallActivity.class);
        assertEquals(List.of(true, true, false), ticks(a));
        assertFalse(a.selectAllBox.isChecked());
        box(a, 2).performClick();
        assertTrue(a.selectAllBox.isChecked());
        assertTrue(p.getBoolean("clfcall", false));
        // Clicking select-all unticks every row; ticking them back one by one sets select-all only
        // at the third.
        a.selectAllBox.performClick();
        idle();
        box(a, 0).performClick();
        box(a, 1).performClick();
        assertFalse(a.selectAllBox.isChecked());
        box(a, 2).performClick();
        assertTrue(a.selectAllBox.isChecked());
    }

    @Test
    public void appListShowsLaunchableAppsByLabelStoresUntickedAndLaunchesOnTap() throws Exception {
        // Agent has no MAIN/LAUNCHER activity and must not be listed; the app under test is listed
        // with the others, all sorted by label ignoring case.
        addApp("org.example.zoo", "Zoo", true);
        addApp("org.example.mail", "mail", true);
        addApp("org.example.hidden", "Agent", false);
        addApp("org.example.alarm", "Alarm", true);
        InstalledAppsActivity a = launch(InstalledAppsActivity.class);
        assertEquals(List.of("Alarm", app.getString(R.string.app_name), "mail", "Zoo"), texts(a, R.id.app_name));
        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(app);
        ((CheckBox) a.getListView().getChildAt(3).findViewById(R.id.cb_app)).performClick();
        assertEquals("org.example.zoo", p.getString("org.example.zoo", null));
        assertFalse(a.selectAllCheckBox.isChecked());
        // Select-all ticks every app and overwrites stored entries with no_pckname; the second
        // click unticks all of them and stores each package name again.
        a.selectAllCheckBox.performClick();
        idle();
        assertEquals("no_pckname", p.getString("org.example.zoo", null));
        a.selectAllCheckBox.performClick();
        idle();
        assertEquals("org.example.mail", p.getString("org.example.mail", null));
        assertFalse(((CheckBox) a.getListView().getChildAt(2).findViewById(R.id.cb_app)).isChecked());
        ListView list = a.getListView();
        // Tapping the row itself, not its box, starts an activity of that row's package.
        list.performItemClick(list.getChildAt(2), 2, 2);
        assertEquals("org.example.mail", shadowOf(a).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void rebindingARecycledRowChangesNoChoice() throws Exception {
        // Gives the app list a row besides the app's own, so its first and last rows differ.
        addApp("org.example.mail", "mail", true);
        ContactListforCallActivity call = launch(ContactListforCallActivity.class);
        assertRebindKeepsSelectAll(call, call.selectAllBox, R.id.cb_contact);
        ContactlistforSMSActivity sms = launch(ContactlistforSMSActivity.class);
        assertRebindKeepsSelectAll(sms, sms.selectAllBox, R.id.cb_contact);
        InstalledAppsActivity apps = launch(InstalledAppsActivity.class);
        assertRebindKeepsSelectAll(apps, apps.selectAllCheckBox, R.id.cb_app);
    }

    private static void assertRebindKeepsSelectAll(ListActivity a, CheckBox selectAll, int boxId) {
        ListView list = a.getListView();
        // Rows are the attached children here, so the last child is the last row.
        int last = list.getChildCount() - 1;
        ((CheckBox) list.getChildAt(last).findViewById(boxId)).performClick();
        assertFalse(selectAll.isChecked());
        // The list hands the ticked first row's view back for the unticked last row, as when scrolling.
        a.getListAdapter().getView(last, list.getChildAt(0), list);
        ((CheckBox) list.getChildAt(last).findViewById(boxId)).performClick();
        assertTrue(selectAll.isChecked());
    }

    @Test
    public void leavingWhileTheListLoadsClosesItsDialogAndDropsTheLoad() {
        for (Class<? extends ListActivity> type : List.of(ContactListforCallActivity.class, ContactlistforSMSActivity.class, InstalledAppsActivity.class)) {
            List<Runnable> loads = new ArrayList<>();
            // Background steps are queued instead of run, so the loading dialog stays up and the
            // load is unfinished.
            ShadowPausedAsyncTask.overrideExecutor(loads::add);
            ActivityController<? extends ListActivity> c = Robolectric.buildActivity(type).setup();
            Dialog loading = ShadowDialog.getLatestDialog();
            assertTrue(loading.isShowing());
            c.pause().stop().destroy();
            assertFalse(loading.isShowing());
            // The held load finishes only after destruction and must not set an adapter on the
            // destroyed screen.
            loads.forEach(Runnable::run);
            idle();
            assertNull(c.get().getListAdapter());
        }
    }

    /**
     * Expects three rows alice, Bob, zed, all ticked at first, and checks storage in p under
     * prefix plus key.
     */
    private void assertUntickAndSelectAll(ListActivity a, CheckBox selectAll, SharedPreferences p, String prefix) {
        assertEquals(List.of("alice", "Bob", "zed"), texts(a, R.id.contact_name));
        assertEquals(List.of(true, true, true), ticks(a));
        box(a, 2).performClick();
        assertEquals(KEYS[2], p.getString(prefix + KEYS[2], null));
        box(a, 0).performClick();
        assertEquals(KEYS[0], p.getString(prefix + KEYS[0], null));
        // Select-all writes no_data over the entries of rows it ticks instead of removing them, so
        // the key stays present.
        selectAll.performClick();
        idle();
        assertEquals(List.of(true, true, true), ticks(a));
        assertEquals("no_data", p.getString(prefix + KEYS[2], null));
        // Unticking select-all stores every row's key again.
        selectAll.performClick();
        idle();
        assertEquals(List.of(false, false, false), ticks(a));
        for (String key : KEYS) {
            assertEquals(key, p.getString(prefix + key, null));
        }
    }

    /**
     * Registers a package with the given label; only with launcher set does it get an activity
     * with a MAIN/LAUNCHER filter, and only such packages are expected in the app list.
     */
    private void addApp(String pkg, String label, boolean launcher) throws Exception {
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        pm.installPackage(info);
        if (launcher) {
            ComponentName main = new ComponentName(pkg, pkg + ".Main");
            pm.addActivityIfNotPresent(main);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            pm.addIntentFilterForActivity(main, filter);
        }
    }

    private <T extends ListActivity> T launch(Class<T> type) {
        T a = Robolectric.buildActivity(type).setup().get();
        idle();
        return a;
    }

    private static void idle() {
        // Advances the looper clock by 100 ms, running tasks posted with short delays as well as
        // those due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Looks up the contact box id, so it fits the contact lists only; the app list's boxes use
     * cb_app.
     */
    private static CheckBox box(ListActivity a, int row) {
        return a.getListView().getChildAt(row).findViewById(R.id.cb_contact);
    }

    /**
     * Covers only attached child views, which with these few rows is every row.
     */
    private static List<Boolean> ticks(ListActivity a) {
        List<Boolean> ticks = new ArrayList<>();
        for (int i = 0; i < a.getListView().getChildCount(); i++) {
            ticks.add(box(a, i).isChecked());
        }
        return ticks;
    }

    private static List<String> texts(ListActivity a, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < a.getListView().getChildCount(); i++) {
            texts.add(((TextView) a.getListView().getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }
}
