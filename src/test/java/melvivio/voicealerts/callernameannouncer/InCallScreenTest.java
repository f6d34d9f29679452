/*
 * Robolectric tests that drive the incoming-call screen end to end. Each test seeds contact,
 * call-log and SMS rows through the content resolver and moves the shadow TelephonyManager to
 * ringing with ring(). It then builds InCallActivity from the intent the app started and checks
 * its labels, audio state, broadcasts, preferences and when it finishes. setUp resets the static
 * IncomingBrodcast flags and pins the default time zone so the current instant is local noon, and
 * tearDown restores it. Tests should therefore leave the default zone alone.
 */
package melvivio.voicealerts.callernameannouncer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static android.telephony.TelephonyManager.CALL_STATE_IDLE;
import static android.telephony.TelephonyManager.CALL_STATE_OFFHOOK;
import static android.telephony.TelephonyManager.CALL_STATE_RINGING;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.view.View;

import device.DeviceContentProvider;
import melvivio.voicealerts.callernameannouncer.activity.InCallActivity;
import melvivio.voicealerts.callernameannouncer.receiver.IncomingBrodcast;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class InCallScreenTest {
    /**
     * The same number is used for the contact, the call-log rows and the SMS, so all three lookups
     * match the ringing call.
     */
    private static final String NUMBER = "+911234567890";
    /**
     * Milliseconds in a day; used both to date the seeded rows and to work out the noon time zone.
     */
    private static final long DAY = 86_400_000L;
    private Application app;
    private TelephonyManager tm;
    private TimeZone zone;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        tm = app.getSystemService(TelephonyManager.class);
        // Called before any test inserts rows through the content resolver.
        DeviceContentProvider.install();
        // The battery intent is sticky, so any later registration for ACTION_BATTERY_CHANGED gets
        // it at once with level 80.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 80));
        // These flags are static and outlive a test, so they are reset here to keep one test's
        // call from leaking into the next.
        IncomingBrodcast.announceAllowed = true;
        IncomingBrodcast.inCall = false;
        // Today/yesterday labels read the clock through Calendar: a zone chosen from the real time makes it 12:00 local now.
        zone = TimeZone.getDefault();
        // Gives (noon minus now) in the range 0 to DAY: at 18:00 UTC it yields 18 h, and at 03:00
        // UTC it yields 9 h.
        long offset = Math.floorMod(DAY / 2 - System.currentTimeMillis(), DAY);
        // Offsets above half a day are folded back by one day to stay within plus or minus 12 h,
        // so 18 h becomes -6 h and 18:00 UTC reads as 12:00; at noon neither "today" nor
        // "yesterday" crosses midnight.
        TimeZone.setDefault(new SimpleTimeZone((int) (offset > DAY / 2 ? offset - DAY : offset), "Noon"));
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    /**
     * An initial phone-state broadcast is delivered and the looper drained before the call state
     * moves to ringing. One second of looper time then lets the app start the call screen, and the
     * intent it started is used to build and set up the activity.
     */
    private ActivityController<InCallActivity> ring(String number) {
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(tm).setCallState(CALL_STATE_RINGING, number);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return Robolectric.buildActivity(InCallActivity.class, shadowOf(app).getNextStartedActivity()).setup();
    }

    /**
     * Takes alternating key and value arguments. Byte arrays are stored as blobs and everything
     * else as its String.valueOf text, so 3725 is stored as "3725". An odd number of arguments
     * fails on pairs[i + 1].
     */
    private void insert(Uri uri, Object... pairs) {
        ContentValues v = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) {
            if (pairs[i + 1] instanceof byte[] bytes) {
                v.put((String) pairs[i], bytes);
            } else {
                v.put((String) pairs[i], String.valueOf(pairs[i + 1]));
            }
        }
        app.getContentResolver().insert(uri, v);
    }

    private static String text(InCallActivity a, int id) {
        return ((android.widget.TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Formats in the default zone and locale, the same noon zone setUp installed, so the expected
     * strings match what the screen shows.
     */
    private static String at(String pattern, long date) {
        return new SimpleDateFormat(pattern).format(new Date(date));
    }

    @Test
    public void showsCallerPhotoNewestCallAndSms() {
        long now = System.currentTimeMillis();
        ByteArrayOutputStream photo = new ByteArrayOutputStream();
        // A 3x5 PNG is stored in the contact's data15 column; its width of 3 later proves the
        // stored photo is the one shown.
        Bitmap.createBitmap(3, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, photo);
        insert(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, "display_name", "Alice", "data1", NUMBER, "data15", photo.toByteArray());
        insert(CallLog.Calls.CONTENT_URI, "number", NUMBER, "type", 3, "date", now - 3 * DAY, "duration", 0);
        insert(CallLog.Calls.CONTENT_URI, "number", NUMBER, "type", 1, "date", now, "duration", 3725);
        insert(Uri.parse("content://sms"), "address", NUMBER, "type", 1, "date", now - DAY, "body", "hello");
        InCallActivity a = ring(NUMBER).get();
        assertEquals("Alice", text(a, R.id.contactname));
        assertEquals(NUMBER, text(a, R.id.contactnumber));
        // Unknown callers get a 96-pixel-wide image, so a width of 3 rules out the fallback.
        assertEquals(3, ((BitmapDrawable) a.contactimage.getDrawable()).getBitmap().getWidth());
        assertEquals("Today " + at("hh:mm a", now), text(a, R.id.calltime));
        // 3725 s = 3600 + 120 + 5, which gives 1 hr, 2 min and 5 sec.
        assertEquals("1 hr 2 min 5 sec", text(a, R.id.calldur));
        assertEquals("Yesterday " + at("hh:mm a", now - DAY), text(a, R.id.messagetime));
        assertEquals("\"hello\"", text(a, R.id.message));
    }

    @Test
    public void unknownCallerAndCallLabels() {
        long now = System.currentTimeMillis();
        // Columns are call type, duration in seconds, days ago, expected duration label and
        // expected time label. Missed 125 s gives "2 min 5 sec" with no hour part, and outgoing
        // with 0 s gives "Canceled". Rejected gives "Rejected", and a call three days old shows
        // the full date instead of Today or Yesterday.
        String[][] cases = {
                {"3", "125", "1", "2 min 5 sec", "Yesterday " + at("hh:mm a", now - DAY)},
                {"2", "0", "3", "Canceled", at("dd-MMM-yyyy hh:mm a", now - 3 * DAY)},
                {"5", "0", "0", "Rejected", "Today " + at("hh:mm a", now)},
                {"1", "5", "0", "5 sec", "Today " + at("hh:mm a", now)}};
        for (int i = 0; i < cases.length; i++) {
            // Each case gets its own number with no contact row, so only its call row matches and
            // the name is "Unknown".
            String number = "55500" + i;
            insert(CallLog.Calls.CONTENT_URI, "number", number, "type", cases[i][0], "date", now - Integer.parseInt(cases[i][2]) * DAY, "duration", cases[i][1]);
            InCallActivity a = ring(number).get();
            assertEquals(cases[i][3], text(a, R.id.calldur));
            assertEquals(cases[i][4], text(a, R.id.calltime));
            assertEquals("Unknown", text(a, R.id.contactname));
            assertEquals(96, ((BitmapDrawable) a.contactimage.getDrawable()).getBitmap().getWidth());
            // Returning to idle before the next case lets each ring() start from a fresh call.
            shadowOf(tm).setCallState(CALL_STATE_IDLE);
        }
    }

    @Test
    public void silenceMutesTheRingAndSendsStop() {
        ActivityController<InCallActivity> screen = ring(NUMBER);
        AudioManager audio = app.getSystemService(AudioManager.class);
        boolean[] pendingRan = {false};
        // A runnable due in 500 ms on the screen's pendingHandler; the click must cancel it, so it
        // has not run after a full second.
        screen.get().pendingHandler.postDelayed(() -> pendingRan[0] = true, 500);
        screen.get().findViewById(R.id.silent).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(pendingRan[0]);
        assertTrue(audio.isStreamMute(AudioManager.STREAM_RING));
        // The stop request is the last broadcast sent.
        Intent stop = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("com.example.fa.UPDATE_SERVICE", stop.getAction());
        assertEquals("STOP", stop.getStringExtra("action"));
        // Destroying the screen unmutes the ring stream again, so the silence lasts only while the
        // screen exists.
        screen.destroy();
        assertFalse(audio.isStreamMute(AudioManager.STREAM_RING));
    }

    @Test
    public void speakerMuteAndKeypadAct() {
        InCallActivity a = ring(NUMBER).get();
        AudioManager audio = app.getSystemService(AudioManager.class);
        // The first speaker click turns the speakerphone on and sets MODE_IN_CALL; the second
        // click at the end turns it off, and mute toggles the same way.
        a.findViewById(R.id.speeker).performClick();
        assertTrue(audio.isSpeakerphoneOn());
        assertEquals(AudioManager.MODE_IN_CALL, audio.getMode());
        a.findViewById(R.id.mute).performClick();
        assertTrue(audio.isMicrophoneMute());
        a.findViewById(R.id.keypad).performClick();
        assertEquals("android.intent.action.CALL_BUTTON", shadowOf(app).getNextStartedActivity().getAction());
        a.findViewById(R.id.speeker).performClick();
        a.findViewById(R.id.mute).performClick();
        assertFalse(audio.isSpeakerphoneOn());
        assertFalse(audio.isMicrophoneMute());
    }

    @Test
    public void switchesToInCallViewThenClosesWhenTheCallEnds() {
        // Stores 0 under dis_flash_key in status5 before the screen opens; this test runs with
        // that setting at 0.
        app.getSharedPreferences("status5", 0).edit().putInt("dis_flash_key", 0).commit();
        InCallActivity a = ring(NUMBER).get();
        boolean[] pendingRan = {false};
        // Pending work due in 1500 ms must be dropped when the call goes off-hook.
        a.pendingHandler.postDelayed(() -> pendingRan[0] = true, 1500);
        shadowOf(tm).setCallState(CALL_STATE_OFFHOOK);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(pendingRan[0]);
        // The answer row is hidden with INVISIBLE, not GONE, while the in-call row and the
        // chronometer are shown.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.arll).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.msell).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.chronometer).getVisibility());
        assertFalse(a.isFinishing());
        shadowOf(tm).setCallState(CALL_STATE_IDLE);
        // Within 100 ms of the call going idle the screen is finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(a.isFinishing());
    }

    @Test
    public void acceptThatDoesNotConnectMarksTheCallScreenUnsupported() throws InterruptedException {
        InCallActivity a = ring(NUMBER).get();
        // Thread snapshot taken before the click, so only threads started by it are joined.
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        a.findViewById(R.id.accept).performClick();
        // The answer attempt runs on its own thread: wait for it before running the main looper.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // New threads with the default "Thread-" name are waited for, at most 10 seconds each.
            if (!before.contains(t) && t.getName().startsWith("Thread-")) {
                t.join(10_000);
            }
        }
        // The shadow call never goes off-hook, so after three seconds the screen treats the answer
        // as failed. It writes false to isCallUiSupported and 0 to dis_callui_key, and closes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(a.actionPrefs.getBoolean("isCallUiSupported", true));
        assertEquals(0, a.actionPrefs.getInt("dis_callui_key", 1));
        assertTrue(a.isFinishing());
    }
}
