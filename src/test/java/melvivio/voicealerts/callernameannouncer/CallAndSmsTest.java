/*
 * Robolectric tests for the phone-state, SMS and boot receivers. A ringing call must open
 * InCallActivity and broadcast a CALL update; an incoming SMS must broadcast an SMS update; boot
 * must start AnnouncerService only when it is not already running. Updates are caught by a
 * receiver registered in setUp. The default time zone is moved so that local time is noon, which
 * lets the active-hours tests use whole-hour windows on either side of it. The zone is restored
 * after each test.
 */
package melvivio.voicealerts.callernameannouncer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static android.telephony.TelephonyManager.CALL_STATE_IDLE;
import static android.telephony.TelephonyManager.CALL_STATE_OFFHOOK;
import static android.telephony.TelephonyManager.CALL_STATE_RINGING;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import melvivio.voicealerts.callernameannouncer.activity.InCallActivity;
import melvivio.voicealerts.callernameannouncer.receiver.IncomingBrodcast;
import melvivio.voicealerts.callernameannouncer.service.AnnouncerService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class CallAndSmsTest {
    private static final String NUMBER = "+911234567890";
    /**
     * JUnit creates a new test instance per method, so this list holds only the current test's
     * updates.
     */
    private final List<Intent> sent = new ArrayList<>();
    private Application app;
    private TelephonyManager tm;
    private TimeZone zone;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        tm = app.getSystemService(TelephonyManager.class);
        // Static flags, reset so one test's call state cannot leak into the next.
        IncomingBrodcast.announceAllowed = true;
        IncomingBrodcast.inCall = false;
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                sent.add(intent);
            }
        }, new IntentFilter("com.example.fa.UPDATE_SERVICE"), Context.RECEIVER_NOT_EXPORTED);
        // The receivers read the clock through Calendar: a zone chosen from the real time makes it 12:00 local now.
        zone = TimeZone.getDefault();
        // offset is how far noon lies ahead of the current UTC time of day, folded into the range
        // above -12 h up to 12 h. For example, at 09:00 UTC it is +3 h; at 20:00 UTC floorMod
        // gives 16 h, which becomes -8 h.
        long day = 86_400_000L, offset = Math.floorMod(43_200_000L - System.currentTimeMillis(), day);
        TimeZone.setDefault(new SimpleTimeZone((int) (offset > day / 2 ? offset - day : offset), "Noon"));
    }

    @After
    public void tearDown() {
        // The default zone is JVM-wide, so it is restored for the tests that run afterwards.
        TimeZone.setDefault(zone);
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app);
    }

    private void ring() {
        // The broadcast lets the phone-state receiver start listening. The idle runs that step
        // before the shadow reports the ringing state and number to the listener.
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(tm).setCallState(CALL_STATE_RINGING, NUMBER);
        // Runs main looper work queued for up to one second after the ringing state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private void assertCallAnnounced(boolean announced) {
        // getNextStartedActivity removes what it returns, so each check sees only screens started
        // since the previous check.
        Intent screen = shadowOf(app).getNextStartedActivity();
        assertEquals(announced, screen != null);
        assertEquals(announced ? 1 : 0, sent.size());
        if (announced) {
            assertEquals(InCallActivity.class.getName(), screen.getComponent().getClassName());
            // The call screen receives the message kind call and the number unchanged.
            assertEquals("call", screen.getStringExtra("msg"));
            assertEquals(NUMBER, screen.getStringExtra("contactnumber"));
            assertEquals("CALL", sent.get(0).getStringExtra("action"));
            assertEquals(NUMBER, sent.get(0).getStringExtra("number"));
        }
    }

    /**
     * Whole hours with zero minutes. With the clock at noon, a window contains the current time or
     * not by its hours alone.
     */
    private void setHours(int startHr, int endHr) {
        prefs().edit().putBoolean("settime", true)
                .putInt("starthr", startHr).putInt("startmin", 0).putInt("endhr", endHr).putInt("endmin", 0).commit();
    }

    @Test
    public void incomingCallOpensCallScreenAndSendsCallThenOffHookAndIdleSetFlags() {
        ring();
        assertCallAnnounced(true);
        // Ringing blocks further announcing until the line goes idle again.
        assertFalse(IncomingBrodcast.announceAllowed);
        shadowOf(tm).setCallState(CALL_STATE_OFFHOOK);
        assertTrue(IncomingBrodcast.inCall);
        shadowOf(tm).setCallState(CALL_STATE_IDLE);
        assertFalse(IncomingBrodcast.inCall);
        assertTrue(IncomingBrodcast.announceAllowed);
        // Each phone-state broadcast listens anew: the listener of the broadcast before is stopped.
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((Map<?, ?>) ReflectionHelpers.getField(shadowOf(tm), "phoneStateRegistrations")).size());
    }

    @Test
    public void callAnnouncingOffAnnouncesNothing() {
        // key 1 in the status preferences turns call announcing off.
        app.getSharedPreferences("status", 0).edit().putInt("key", 1).commit();
        ring();
        assertCallAnnounced(false);
    }

    @Test
    public void numberExcludedByItsLastTenDigitsIsNotAnnounced() {
        // Exclusion keys use the last ten digits of the ringing number, which the stored key ends
        // with.
        app.getSharedPreferences("clfc", 0).edit().putString("call_1234567890", "1234567890").commit();
        ring();
        assertCallAnnounced(false);
    }

    @Test
    public void ringerModeFollowsItsOwnBox() {
        // Turning the silent box off blocks silent mode only. flash_vibrate is left unset, so the
        // later ring in vibrate mode is announced.
        prefs().edit().putBoolean("flash_silent", false).commit();
        AudioManager audio = app.getSystemService(AudioManager.class);
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        ring();
        assertCallAnnounced(false);
        // Going idle allows announcing again before the second ring.
        shadowOf(tm).setCallState(CALL_STATE_IDLE);
        audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        ring();
        assertCallAnnounced(true);
    }

    @Test
    public void activeHoursSameDayInsideOutsideAndAcrossMidnight() {
        // Each row is start hour, end hour, and 1 if a noon call is announced. 11 to 13 contains
        // noon and 13 to 14 does not. 11 to 1 and 14 to 13 run across midnight and contain it. 13
        // to 11 runs from 13:00 to 11:00 the next day and misses it.
        for (int[] hours : new int[][] {{11, 13, 1}, {13, 14, 0}, {11, 1, 1}, {14, 13, 1}, {13, 11, 0}}) {
            setHours(hours[0], hours[1]);
            ring();
            assertCallAnnounced(hours[2] == 1);
            // Going idle re-allows announcing and sent is emptied, so each row is checked on its
            // own.
            shadowOf(tm).setCallState(CALL_STATE_IDLE);
            sent.clear();
        }
    }

    @Test
    public void callScreenDisabledStillSendsCall() {
        // dis_callui_key 0 in actionpref turns the call screen off, but the CALL update is still
        // broadcast.
        app.getSharedPreferences("actionpref", 0).edit().putInt("dis_callui_key", 0).commit();
        ring();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(1, sent.size());
        assertEquals("CALL", sent.get(0).getStringExtra("action"));
    }

    private void receiveSms() {
        // GSM SMS-DELIVER: no SMSC, first octet 04, sender +911234567890, PID, DCS, timestamp, "Hi" in 7 bits.
        byte[] pdu = {0x00, 0x04, 0x0C, (byte) 0x91, 0x19, 0x21, 0x43, 0x65, (byte) 0x87, 0x09, 0x00, 0x00,
                0x52, 0x10, 0x11, 0x21, 0x43, 0x65, 0x00, 0x02, (byte) 0xC8, 0x34};
        // The same extras as a platform SMS_RECEIVED intent: an array of PDUs and their format.
        app.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[] {pdu}).putExtra("format", "3gpp"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void smsSendsItsSenderToTheService() {
        receiveSms();
        assertEquals(1, sent.size());
        assertEquals("SMS", sent.get(0).getStringExtra("action"));
        assertEquals(NUMBER, sent.get(0).getStringExtra("number"));
    }

    /**
     * Four SMS in a row, each governed by one rule. The first three are skipped: an exclusion key
     * for the sender's last ten digits, service_key 0 in status1, and a 13 to 14 window that
     * misses noon. Only the night window lets one through. Each rule is cleared or overwritten
     * before the next.
     */
    @Test
    public void smsExcludedOffOrOutsideHoursIsNotSentButInsideANightWindowIs() {
        prefs().edit().putString("sms_1234567890", "1234567890").commit();
        receiveSms();
        prefs().edit().clear().commit();
        app.getSharedPreferences("status1", 0).edit().putInt("service_key", 0).commit();
        receiveSms();
        app.getSharedPreferences("status1", 0).edit().clear().commit();
        setHours(13, 14);
        receiveSms();
        assertEquals(0, sent.size());
        // This window runs from 14:00 across midnight to 13:00 and so contains noon.
        setHours(14, 13);
        receiveSms();
        assertEquals(1, sent.size());
    }

    private void boot(String runningService) {
        // The activity manager shadow reports exactly this one running service, matched by class
        // name.
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(app, runningService);
        shadowOf(app.getSystemService(ActivityManager.class)).setServices(Collections.singletonList(info));
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Runs main looper work queued within 100 ms of the boot broadcast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void bootStartsTheServiceUnlessAlreadyRunning() {
        boot(AnnouncerService.class.getName());
        // AnnouncerService is already listed as running, so no start request is made.
        assertNull(shadowOf(app).getNextStartedService());
        boot("other.Service");
        assertEquals(AnnouncerService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
