/*
 * Checks which screen each row or button of the main and advance-setup screens opens, and which
 * interstitial is shown along with it. The open helper clicks each view in turn and labels the
 * result with the started screen's simple name plus any ad it saw. An AdMob ad counts as shown
 * when the activity's ad object is replaced after the click; a MoPub ad counts when it was ready
 * before the click and is not after it. Ads fall on fixed positions in the sequence of opens, so
 * each expected list pins down which open brings which ad.
 */
package melvivio.voicealerts.callernameannouncer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.mopub.mobileads.MoPubInterstitial;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

import melvivio.voicealerts.callernameannouncer.activity.AdvanceSetupActivity;
import melvivio.voicealerts.callernameannouncer.activity.MainActivity;
import melvivio.voicealerts.callernameannouncer.ui.LauncherActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import config.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class SubScreensTest {

    @Before
    public void setUp() {
        LauncherActivity.config = new AppConfig();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_CONTACTS, android.Manifest.permission.READ_PHONE_STATE);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Per click: the screen started and the ad shown (a shown AdMob ad is replaced, a shown MoPub ad used up).
    private static List<String> open(Activity a, int[] ids, Supplier<Object> adMob, MoPubInterstitial moPub) {
        List<String> got = new ArrayList<>();
        for (int id : ids) {
            // Compared by identity, because a shown AdMob ad is swapped for a new object.
            Object adMobBefore = adMob.get();
            boolean moPubReady = moPub.isReady();
            a.findViewById(id).performClick();
            // Read before idling, because the MoPub ad may be reloaded once the looper runs.
            boolean moPubShown = moPubReady && !moPub.isReady();
            idle();
            Intent started = shadowOf(a).getNextStartedActivity();
            // Each click must start exactly one screen.
            assertNull(shadowOf(a).getNextStartedActivity());
            // The regex strips everything up to the last dot, leaving the simple class name.
            got.add(started.getComponent().getClassName().replaceAll(".*\\.", "")
                    + (adMobBefore != null && adMob.get() != adMobBefore ? " AdMob" : "") + (moPubShown ? " MoPub" : ""));
        }
        return got;
    }

    @Test
    public void mainScreenOpensSubScreensWithAnAdEveryOtherOpen() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // Drops the start made during setup so that only starts caused by clicks are checked.
        shadowOf(a).getNextStartedActivity();
        List<String> got = open(a, new int[]{R.id.notisetting, R.id.callsetting, R.id.smssetting, R.id.fl_setting_rel,
                R.id.fl_setting_button, R.id.advancesetup, R.id.advancesetup_rel}, () -> a.interstitialAd, a.moPubInterstitial);
        // Ads fall on the first, third, fifth and seventh opens, AdMob and MoPub taking turns; the
        // closing isReady shows the MoPub ad was loaded again once the looper ran.
        assertEquals(Arrays.asList("InstalledAppsActivity AdMob", "ContactListforCallActivity", "ContactlistforSMSActivity MoPub",
                "VoiceSettingActivity", "VoiceSettingActivity AdMob", "AdvanceSetupActivity", "AdvanceSetupActivity MoPub"), got);
        assertTrue(a.moPubInterstitial.isReady());
    }

    @Test
    public void advanceSetupRowsAndButtonsOpenTheirScreensWithAnAdEveryOtherCountedOpen() {
        int[][] views = {
                {R.id.fl_call_rel, R.id.fl_sms_rel, R.id.fl_app_rel, R.id.fl_time_rel, R.id.fl_mode_rel, R.id.fl_setting_rel, R.id.fl_battery_rel},
                {R.id.fl_call_button, R.id.fl_sms_button, R.id.fl_app_button, R.id.fl_time_button, R.id.fl_mode_button,
                        R.id.fl_setting_button, R.id.fl_battery_button}};
        // Rows and buttons each get a fresh screen and must give the same sequence.
        for (int[] ids : views) {
            AdvanceSetupActivity a = Robolectric.buildActivity(AdvanceSetupActivity.class).setup().get();
            idle();
            // Here ads fall on the first, fourth and seventh opens.
            assertEquals(Arrays.asList("ContactListforCallActivity AdMob", "ContactlistforSMSActivity", "InstalledAppsActivity",
                    "SetFlashTimeActivity MoPub", "SoundModeActivity", "VoiceSettingActivity", "BatterySavingActivity AdMob"),
                    open(a, ids, () -> a.adMobInterstitial, a.mopubInterstitial));
        }
    }

    @Test
    public void aSlotWhoseAdIsNotReadyIsSkippedNotRetried() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // Seven quick opens: the MoPub ad used at the third is not reloaded yet at the seventh.
        for (int i = 0; i < 7; i++) {
            a.notiSettingIcon.performClick();
        }
        assertFalse(a.moPubInterstitial.isReady());
        idle();
        // Discards the starts queued by the seven quick opens.
        while (shadowOf(a).getNextStartedActivity() != null) {
        }
        // The eighth open shows nothing and the ninth an AdMob ad, so the skipped MoPub slot is
        // not made up afterwards.
        assertEquals(Arrays.asList("InstalledAppsActivity", "InstalledAppsActivity AdMob"),
                open(a, new int[]{R.id.notisetting, R.id.notisetting}, () -> a.interstitialAd, a.moPubInterstitial));
    }
}
