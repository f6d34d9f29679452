/*
 * Robolectric tests for the settings screen, MainActivity. They cover its call, SMS and
 * notification toggles and the keys they write, the start of AnnouncerService and the TTS
 * voice-data check. They also cover the manufacturer autostart prompt, the runtime-permission
 * dialog loop and the accessibility state behind the notification toggle. setUp grants both
 * permissions and replaces the static config. Tests that fake Build.MANUFACTURER by reflection
 * rely on tearDown to restore it, because the field is static and shared by every later test.
 * Stored values are checked by reading the named preference files directly.
 */
package melvivio.voicealerts.callernameannouncer;

import static android.Manifest.permission.READ_CONTACTS;
import static android.Manifest.permission.READ_PHONE_STATE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;

import java.util.Collections;

import melvivio.voicealerts.callernameannouncer.activity.MainActivity;
import melvivio.voicealerts.callernameannouncer.service.AnnouncerService;
import melvivio.voicealerts.callernameannouncer.service.NotificationService;
import melvivio.voicealerts.callernameannouncer.ui.LauncherActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import config.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class MainSettingsTest {
    /**
     * Read when the class loads, before any test overwrites the field, so tearDown can put the
     * real value back.
     */
    private static final String MANUFACTURER = Build.MANUFACTURER;
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        LauncherActivity.config = new AppConfig();
        // With both permissions granted no permission dialog appears unless a test denies one.
        shadowOf(app).grantPermissions(READ_CONTACTS, READ_PHONE_STATE);
    }

    @After
    public void tearDown() {
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", MANUFACTURER);
    }

    /**
     * Drains the looper after setup so dialogs, service starts and activity starts posted during
     * creation have happened.
     */
    private ActivityController<MainActivity> launch() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return c;
    }

    private SharedPreferences prefs(String name) {
        return app.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private static void click(Dialog d, int id) {
        d.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void settingsScreenShowsTogglesStartsServiceAndChecksVoiceData() {
        MainActivity a = launch().get();
        assertTrue(a.callCheck.isChecked());
        assertFalse(a.smsCheck.isChecked());
        assertFalse(a.flashCheck.isChecked());
        assertEquals(AnnouncerService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        ShadowActivity.IntentForResult check = shadowOf(a).getNextStartedActivityForResult();
        assertEquals("android.speech.tts.engine.CHECK_TTS_DATA", check.intent.getAction());
        assertEquals(570, check.requestCode);
        assertNull(ShadowDialog.getLatestDialog());

        // Result 1 from the check shows nothing, and result 0 shows the install prompt, whose
        // positive button starts INSTALL_TTS_DATA.
        shadowOf(a).receiveResult(check.intent, 1, null);
        assertNull(ShadowDialog.getLatestDialog());
        shadowOf(a).receiveResult(check.intent, 0, null);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.tts_msg), shadowOf(d).getMessage().toString());
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("android.speech.tts.engine.INSTALL_TTS_DATA", shadowOf(a).getNextStartedActivity().getAction());
    }

    @Test
    public void createRewritesCallUiAndSmsKeysAndHidesCallUi() {
        // Values stored before launch: key 1, service_key 1, dis_callui_key 1 and
        // isCallUiSupported true.
        prefs("status").edit().putInt("key", 1).commit();
        prefs("status1").edit().putInt("service_key", 1).commit();
        prefs("actionpref").edit().putInt("dis_callui_key", 1).putBoolean("isCallUiSupported", true).commit();
        MainActivity a = launch().get();
        assertFalse(a.callCheck.isChecked());
        assertFalse(a.smsCheck.isChecked());
        // onCreate rewrites service_key and dis_callui_key to 0 and isCallUiSupported to false
        // whatever was stored.
        assertEquals(0, prefs("status1").getInt("service_key", -1));
        assertEquals(0, prefs("actionpref").getInt("dis_callui_key", -1));
        assertFalse(prefs("actionpref").getBoolean("isCallUiSupported", true));
        a.callCheck.performClick();
        // key 2 means the call toggle is on, but the call-screen row stays GONE because
        // isCallUiSupported is now false.
        assertEquals(2, prefs("status").getInt("key", -1));
        assertEquals(View.GONE, a.callUiLayout.getVisibility());
    }

    @Test
    public void runningServiceIsNotStartedAgain() {
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(app, AnnouncerService.class);
        // With AnnouncerService reported as running, launch must not start it again.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(info));
        launch();
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void autostartDialogOpensVendorScreenOnceOnXiaomi() {
        // The vendor autostart activity is registered so its intent resolves; without it no dialog
        // is shown, as the vivo case checks.
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "Xiaomi");
        ComponentName vendor = new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(vendor);
        MainActivity a = launch().get();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(d.isShowing());
        assertEquals(app.getString(R.string.autostart_msg) + "\n" + app.getString(R.string.autostart_msg2), shadowOf(d).getMessage().toString());
        // Discards the activity already started at launch, so the next intent is the one the
        // dialog's button starts.
        shadowOf(a).getNextStartedActivity();
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(vendor, shadowOf(a).getNextStartedActivity().getComponent());

        // Cleared so the null check sees only dialogs from the second launch; the prompt appears
        // once per install.
        ShadowAlertDialog.reset();
        launch();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void autostartMessageOnOppoAndNoDialogWithoutVendorScreen() {
        // No vendor screen is registered for vivo, so no dialog appears, yet isManufacturerChecked
        // is still stored as true.
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "vivo");
        launch();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("isManufacturerChecked", false));

        // Clearing the default preferences makes the OPPO launch count as a first check again; its
        // message uses autostart_msg1.
        PreferenceManager.getDefaultSharedPreferences(app).edit().clear().commit();
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "OPPO");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(
                new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"));
        launch();
        assertEquals(app.getString(R.string.autostart_msg) + "\n" + app.getString(R.string.autostart_msg1),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void missingPermissionsDialogRequestsThem() {
        // With contacts denied the explanation dialog appears without its settings button. OK
        // requests both permissions under code 100, in this order, even though phone state was
        // already granted.
        shadowOf(app).denyPermissions(READ_CONTACTS);
        MainActivity a = launch().get();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals(View.GONE, d.findViewById(R.id.settings).getVisibility());
        click(d, R.id.ok);
        assertFalse(d.isShowing());
        ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
        assertEquals(100, request.requestCode);
        assertArrayEquals(new String[]{READ_CONTACTS, READ_PHONE_STATE}, request.requestedPermissions);
        // An interrupted request delivers empty arrays: the dialog comes back.
        a.onRequestPermissionsResult(100, new String[0], new int[0]);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void deniedPermissionsReshowDialogWithSettingsUntilGranted() {
        // Phone state denied, then a result that reports its denial: the dialog returns with the
        // settings button visible.
        shadowOf(app).denyPermissions(READ_PHONE_STATE);
        MainActivity a = launch().get();
        click(ShadowDialog.getLatestDialog(), R.id.ok);
        String[] asked = shadowOf(a).getLastRequestedPermission().requestedPermissions;
        a.onRequestPermissionsResult(100, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again.isShowing());
        assertEquals(View.VISIBLE, again.findViewById(R.id.settings).getVisibility());
        // Discards the TTS check started at launch so the next for-result intent is the settings
        // one.
        shadowOf(a).getNextStartedActivityForResult();
        click(again, R.id.settings);
        ShadowActivity.IntentForResult details = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.intent.getAction());
        assertEquals(Uri.fromParts("package", app.getPackageName(), null), details.intent.getData());
        // The app-details screen is opened for result with code 101, and each return from it
        // checks the permissions again.
        assertEquals(101, details.requestCode);

        // Still denied on return, so a new dialog instance is shown.
        shadowOf(a).receiveResult(details.intent, 0, null);
        Dialog third = ShadowDialog.getLatestDialog();
        assertNotSame(again, third);
        assertTrue(third.isShowing());
        shadowOf(app).grantPermissions(READ_PHONE_STATE);
        shadowOf(a).receiveResult(details.intent, 0, null);
        // Once both permissions are actually granted, neither the settings return nor a result
        // array reporting a denial shows another dialog.
        a.onRequestPermissionsResult(100, asked, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        assertSame(third, ShadowDialog.getLatestDialog());
    }

    @Test
    public void callAndCallScreenTogglesStoreTheirKeys() {
        MainActivity a = launch().get();
        // Only onCreate writes isCallUiSupported (false); true stands for a supported call screen.
        a.actionPrefs.edit().putBoolean("isCallUiSupported", true).commit();
        // The call toggle stores key 1 when switched off and 2 when switched on. The call-screen
        // row follows it, GONE then VISIBLE, when the call screen is supported.
        a.callCheck.performClick();
        assertEquals(1, prefs("status").getInt("key", -1));
        assertEquals(View.GONE, a.callUiLayout.getVisibility());
        a.callCheck.performClick();
        assertEquals(2, prefs("status").getInt("key", -1));
        assertEquals(View.VISIBLE, a.callUiLayout.getVisibility());

        // Call-screen disabling stores dis_callui_key 1 when checked and 0 when unchecked.
        a.disCallUiCheck.performClick();
        assertTrue(a.disCallUiCheck.isChecked());
        assertEquals(1, prefs("actionpref").getInt("dis_callui_key", -1));
        a.disCallUiCheck.performClick();
        assertEquals(0, prefs("actionpref").getInt("dis_callui_key", -1));
    }

    @Test
    public void smsToggleStoresServiceKey() {
        MainActivity a = launch().get();
        // The SMS toggle stores service_key 1 when on and 0 when off; the third click leaves it
        // on.
        a.smsCheck.performClick();
        assertEquals(1, prefs("status1").getInt("service_key", -1));
        a.smsCheck.performClick();
        assertEquals(0, prefs("status1").getInt("service_key", -1));
        a.smsCheck.performClick();
        // Opening the screen again keeps the choice: only the first launch writes the default.
        assertTrue(launch().get().smsCheck.isChecked());
        assertEquals(1, prefs("status1").getInt("service_key", -1));
    }

    /**
     * Writes the two secure settings the notification toggle reads: the master accessibility
     * switch and the colon-separated list of enabled package/class services.
     */
    private void enableService(int enabled, String list) {
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, enabled);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, list);
    }

    @Test
    public void notificationToggleExplainsThenOpensAccessibilitySettings() {
        ActivityController<MainActivity> c = launch();
        MainActivity a = c.get();
        // Discards the TTS check started at launch so later null checks see only what the toggle
        // starts.
        shadowOf(a).getNextStartedActivity();
        // While the service is not enabled the toggle stays unchecked and opens an explanation
        // dialog; Later closes it and starts nothing.
        a.flashCheck.performClick();
        assertFalse(a.flashCheck.isChecked());
        Dialog d = ShadowDialog.getLatestDialog();
        click(d, R.id.later);
        assertFalse(d.isShowing());
        assertNull(shadowOf(a).getNextStartedActivity());

        // Each click builds a new dialog, and Enable now opens the accessibility settings.
        a.flashCheck.performClick();
        Dialog d2 = ShadowDialog.getLatestDialog();
        assertNotSame(d, d2);
        click(d2, R.id.enablenow);
        assertFalse(d2.isShowing());
        assertEquals("android.settings.ACCESSIBILITY_SETTINGS", shadowOf(a).getNextStartedActivity().getAction());

        enableService(1, app.getPackageName() + "/" + NotificationService.class.getName());
        // The toggle is read again on resume, so it turns on after the service is listed and the
        // switch is set.
        c.pause().resume();
        assertTrue(a.flashCheck.isChecked());
    }

    @Test
    public void accessibilityStateNeedsSwitchAndListedServiceIgnoringCase() {
        // Upper-casing the entry checks that the comparison ignores case.
        String service = (app.getPackageName() + "/" + NotificationService.class.getName()).toUpperCase();
        enableService(0, service);
        ActivityController<MainActivity> c = launch();
        MainActivity a = c.get();
        assertFalse(a.flashCheck.isChecked());
        // The switch must be on and the service may sit after another entry in the colon-separated
        // list; with switch 0 the listed service alone is not enough.
        enableService(1, "other.app/other.Service:" + service);
        c.pause().resume();
        assertTrue(a.flashCheck.isChecked());
        shadowOf(a).getNextStartedActivity();
        // With the service already enabled, clicking goes straight to accessibility settings with
        // no explanation dialog.
        a.flashCheck.performClick();
        assertEquals("android.settings.ACCESSIBILITY_SETTINGS", shadowOf(a).getNextStartedActivity().getAction());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
