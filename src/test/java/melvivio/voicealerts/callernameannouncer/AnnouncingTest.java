/*
 * Robolectric tests for the announcing path. Accessibility notification events go through
 * NotificationService, which broadcasts an update action naming the app by its label.
 * AnnouncerService turns update broadcasts into speech. The notification tests count broadcasts
 * recorded by the shadow application, so counts add up within one test. The speech tests start the
 * service, finish text-to-speech set-up by hand, and then read what the shadow engine was asked to
 * speak. Static call flags and the sticky battery level are reset before every test.
 */
package melvivio.voicealerts.callernameannouncer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.speech.tts.TextToSpeech;
import android.view.accessibility.AccessibilityEvent;

import device.DeviceContentProvider;
import melvivio.voicealerts.callernameannouncer.receiver.IncomingBrodcast;
import melvivio.voicealerts.callernameannouncer.service.AnnouncerService;
import melvivio.voicealerts.callernameannouncer.service.NotificationService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class AnnouncingTest {
    private static final String NUMBER = "+911234567890";
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // These flags are static, so a test that leaves announcing blocked or a call active would
        // otherwise silence the tests after it.
        IncomingBrodcast.announceAllowed = true;
        IncomingBrodcast.inCall = false;
        // 80 % is well above the 20 % level the battery saving test checks, so battery saving
        // never blocks the other tests.
        battery(80);
        // Installs a package labelled Chat so the service can turn com.chat into that label;
        // packages not installed here come out as Unknown.
        PackageInfo chat = new PackageInfo();
        chat.packageName = "com.chat";
        chat.applicationInfo = new ApplicationInfo();
        chat.applicationInfo.packageName = "com.chat";
        chat.applicationInfo.nonLocalizedLabel = "Chat";
        shadowOf(app.getPackageManager()).installPackage(chat);
    }

    private void battery(int level) {
        // Sticky, so code that reads the last battery intent sees this level; each call replaces
        // the previous level.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level));
    }

    private void notify(String pkg, int flags) {
        Notification n = new Notification();
        // Only the notification's flags matter to these tests; for example, FLAG_ONGOING_EVENT
        // marks it as ongoing.
        n.flags = flags;
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED);
        event.setPackageName(pkg);
        event.setParcelableData(n);
        // Each event goes to a newly set-up service, and the idle then runs whatever it posted to
        // the main looper.
        Robolectric.setupService(NotificationService.class).onAccessibilityEvent(event);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<Intent> sent() {
        // Every update broadcast since the test began, in order, so the size grows across the
        // calls of one test.
        return shadowOf(app).getBroadcastIntents().stream().filter(i -> "com.example.fa.UPDATE_SERVICE".equals(i.getAction())).toList();
    }

    @Test
    public void notificationSendsTheAppLabel() {
        notify("com.chat", 0);
        assertEquals(1, sent().size());
        assertEquals("NOTIFICATION", sent().get(0).getStringExtra("action"));
        assertEquals("Chat", sent().get(0).getStringExtra("number"));
        // This package has no install record, so the label falls back to Unknown.
        notify("com.gone", 0);
        assertEquals("Unknown", sent().get(1).getStringExtra("number"));
        // A window across midnight whose end is still ahead of the real time of day.
        Calendar now = Calendar.getInstance();
        // For example, at 10:00 m = 600, so the window runs from 10:03 across midnight to 10:02
        // and contains the current minute; the third notification is sent.
        int m = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE), start = (m + 3) % 1440, end = (m + 2) % 1440;
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("settime", true)
                .putInt("starthr", start / 60).putInt("startmin", start % 60).putInt("endhr", end / 60).putInt("endmin", end % 60).commit();
        notify("com.chat", 0);
        assertEquals(3, sent().size());
    }

    /**
     * Five notifications, each caught by a different skip rule, and none may produce a broadcast.
     * Preferences are cleared between steps so that only the rule under test applies.
     */
    @Test
    public void ongoingExcludedDuringCallRingerBoxOffOrOutsideHoursNotificationsAreSkipped() {
        notify("com.chat", Notification.FLAG_ONGOING_EVENT);
        // A preference keyed by the package name excludes that package.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("com.chat", "com.chat").commit();
        notify("com.chat", 0);
        // Clearing removes the exclusion; with the vibrate box off, vibrate ringer mode blocks the
        // notification.
        PreferenceManager.getDefaultSharedPreferences(app).edit().clear().putBoolean("flash_vibrate", false).commit();
        app.getSystemService(AudioManager.class).setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        notify("com.chat", 0);
        // A same-day window kept at least 5 minutes away from the real time of day.
        Calendar now = Calendar.getInstance();
        // For example, at 10:00 (m = 600) the window is 10:05 to 23:59, and at 14:00 (m = 840) it
        // is 00:00 to 13:55. Either way the current minute falls outside the window.
        int m = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE), start = m < 720 ? m + 5 : 0, end = m < 720 ? 1439 : m - 5;
        PreferenceManager.getDefaultSharedPreferences(app).edit().clear().putBoolean("settime", true)
                .putInt("starthr", start / 60).putInt("startmin", start % 60).putInt("endhr", end / 60).putInt("endmin", end % 60).commit();
        notify("com.chat", 0);
        // Blocked the way an ongoing call blocks it, with every preference back at its default so
        // nothing else can explain the silence.
        IncomingBrodcast.announceAllowed = false;
        PreferenceManager.getDefaultSharedPreferences(app).edit().clear().commit();
        notify("com.chat", 0);
        assertEquals(0, sent().size());
    }

    /**
     * Builds the service, registers the default locale as available, and then calls onInit with
     * SUCCESS on the last created engine itself. The idle runs what the service posted in
     * response.
     */
    private TextToSpeech startService() {
        // Started twice, as the settings screen and boot both start it: each update is still spoken once.
        Robolectric.buildService(AnnouncerService.class).create().startCommand(0, 1).startCommand(0, 2);
        ShadowTextToSpeech.addLanguageAvailability(Locale.getDefault());
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        shadowOf(Looper.getMainLooper()).idle();
        return tts;
    }

    private void send(String action, String number) {
        // Sent only to this app's package. The idle delivers it to the service before the caller
        // asserts.
        app.sendBroadcast(new Intent("com.example.fa.UPDATE_SERVICE").setPackage(app.getPackageName())
                .putExtra("action", action).putExtra("number", number));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * With caNum 3 and daNum 2, the test expects a repeat 2000 ms after the first announcement and
     * nothing more once STOP arrives.
     */
    @Test
    public void callIsSpokenWithContactNameRepeatsDelayRateAndPitchUntilStop() {
        DeviceContentProvider.install();
        ContentValues contact = new ContentValues();
        contact.put("display_name", "Alice");
        contact.put("data1", NUMBER);
        // Stored as a phone row so the service can find the caller and speak the name Alice
        // instead of the number.
        app.getContentResolver().insert(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, contact);
        app.getSharedPreferences("settings", 0).edit().putInt("caNum", 3).putInt("daNum", 2)
                .putInt("srNum", 0).putInt("spNum", 4).commit();
        IncomingBrodcast.announceAllowed = false;
        TextToSpeech tts = startService();
        send("CALL", NUMBER);
        // The shadow keeps the parameters of the last speak call in a private field, read here by
        // reflection. The test expects srNum 0 to give rate 40 and spNum 4 to give pitch 160.
        Bundle params = ReflectionHelpers.getField(tts, "mParams");
        assertEquals(40, params.getInt(TextToSpeech.Engine.KEY_PARAM_RATE));
        assertEquals(160, params.getInt(TextToSpeech.Engine.KEY_PARAM_PITCH));
        // One millisecond before the repeat, the list holds only the single space spoken at
        // start-up and the first announcement.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1999));
        assertEquals(Arrays.asList(" ", "Alice is calling you"), shadowOf(tts).getSpokenTextList());
        // At 2000 ms the repeat is spoken, making three entries.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(3, shadowOf(tts).getSpokenTextList().size());
        send("STOP", "");
        assertTrue(shadowOf(tts).isStopped());
        // Ten seconds later the list has not grown, so STOP cancelled the pending repeats as well
        // as halting the engine.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(3, shadowOf(tts).getSpokenTextList().size());
    }

    @Test
    public void smsNotificationAndTestTexts() {
        DeviceContentProvider.install();
        TextToSpeech tts = startService();
        // No contact matches the number, so the sender is named as an unknown person.
        send("SMS", NUMBER);
        assertEquals("Message received from Unknown person.", shadowOf(tts).getLastSpokenText());
        // With spk_num false, the same unknown sender is read out as its number.
        app.getSharedPreferences("settings", 0).edit().putBoolean("spk_num", false).commit();
        send("SMS", NUMBER);
        assertEquals("Message received from " + NUMBER + ".", shadowOf(tts).getLastSpokenText());
        send("NOTIFICATION", "Chat");
        assertEquals("You have notification from Chat.", shadowOf(tts).getLastSpokenText());
        // TEST speaks the text of its number extra unchanged.
        send("TEST", "Hello there");
        assertEquals("Hello there", shadowOf(tts).getLastSpokenText());
    }

    @Test
    public void batterySavingSkipsAllButTestAndStopAtOrBelowTwentyPercent() {
        // batlow_key 1 in status4 turns battery saving on. At 20 % only TEST and STOP still get
        // through.
        app.getSharedPreferences("status4", 0).edit().putInt("batlow_key", 1).commit();
        battery(20);
        TextToSpeech tts = startService();
        send("NOTIFICATION", "Chat");
        send("TEST", "Hello there");
        assertEquals(Arrays.asList(" ", "Hello there"), shadowOf(tts).getSpokenTextList());
        // Ten quiet seconds after STOP show the skipped notification was dropped, not held back.
        send("STOP", " ");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(2, shadowOf(tts).getSpokenTextList().size());
        // At 21 % notifications are spoken again, so 20 is the highest level at which battery
        // saving applies.
        battery(21);
        send("NOTIFICATION", "Chat");
        assertEquals("You have notification from Chat.", shadowOf(tts).getLastSpokenText());
    }
}
