package melvivio.voicealerts.callernameannouncer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import app.heartbeat.HeartbeatController;
import app.heartbeat.HeartbeatStorage;
import com.mopub.network.MoPubRequestQueue;
import com.mopub.volley.Request;
import config.AppConfig;
import database.DatabaseException;
import databaseutil.DatabaseLogger;
import device.DeviceContentProvider;
import firebasecore.FirebaseApp;
import melvivio.voicealerts.callernameannouncer.activity.AdvanceSetupActivity;
import melvivio.voicealerts.callernameannouncer.activity.BatterySavingActivity;
import melvivio.voicealerts.callernameannouncer.activity.ContactListforCallActivity;
import melvivio.voicealerts.callernameannouncer.activity.ContactlistforSMSActivity;
import melvivio.voicealerts.callernameannouncer.activity.InstalledAppsActivity;
import melvivio.voicealerts.callernameannouncer.activity.MainActivity;
import melvivio.voicealerts.callernameannouncer.activity.SetFlashTimeActivity;
import melvivio.voicealerts.callernameannouncer.activity.VoiceSettingActivity;
import melvivio.voicealerts.callernameannouncer.ui.ExitActivity;
import melvivio.voicealerts.callernameannouncer.ui.LauncherActivity;
import melvivio.voicealerts.callernameannouncer.ui.WelcomeActivity;
import start.AppStart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;

@RunWith(RobolectricTestRunner.class)
public class AdsAndPlumbingTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppStart.createProviders(app);
        LauncherActivity.config = new AppConfig();
        HeartbeatStorage.instance = null;
    }

    private static <T extends Activity> T open(Class<T> screen) {
        T activity = Robolectric.buildActivity(screen).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int shimmer(Activity a) {
        return a.findViewById(R.id.shimmer).getVisibility();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void bannersFillTheirFramesAndHideTheirShimmer() {
        DeviceContentProvider.install();
        // 720x1280 px: the fixed banner is 50 dp high, the adaptive one round(360 / 320 * 50) = 56 dp
        Map<Class<? extends Activity>, int[]> screens = Map.of(MainActivity.class, new int[] {R.id.call_flash, 100},
                AdvanceSetupActivity.class, new int[] {R.id.fl_call_rel, 100},
                VoiceSettingActivity.class, new int[] {R.id.fl_svp_rel, 112});
        for (Map.Entry<Class<? extends Activity>, int[]> screen : screens.entrySet()) {
            Activity a = open(screen.getKey());
            ViewGroup frame = a.findViewById(R.id.adsContent);
            assertEquals(screen.getKey().getName(), 1, frame.getChildCount());
            assertTrue(frame.getChildAt(0) instanceof AdView);
            assertEquals(View.INVISIBLE, shimmer(a));
            View root = a.getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 720, 1280);
            assertEquals(screen.getKey().getName(), screen.getValue()[1], frame.getChildAt(0).getHeight());
            assertTrue(screen.getKey().getName(), a.findViewById(screen.getValue()[0]).getGlobalVisibleRect(new Rect()));
        }
        for (Class<? extends Activity> screen : List.of(ContactListforCallActivity.class,
                ContactlistforSMSActivity.class, InstalledAppsActivity.class)) {
            assertEquals(screen.getName(), View.GONE, shimmer(open(screen)));
        }
    }

    @Test
    public void nativeAdsAreKeptAndPlaceholdersHidden() {
        assertNotNull(open(WelcomeActivity.class).nativeAdHolder);
        ExitActivity exit = open(ExitActivity.class);
        assertNotNull(exit.nativeAd);
        assertEquals(View.GONE, shimmer(exit));
        BatterySavingActivity battery = open(BatterySavingActivity.class);
        assertNotNull(battery.adHelper);
        assertEquals(View.GONE, shimmer(battery));
        SetFlashTimeActivity hours = open(SetFlashTimeActivity.class);
        assertNotNull(hours.adHolder);
        assertEquals(View.GONE, shimmer(hours));
    }

    @Test
    public void mopubInitCreatesAndLoadsMenuInterstitial() {
        WelcomeActivity menu = open(WelcomeActivity.class);
        assertTrue(menu.interstitialAd.isReady());
    }

    @Test
    public void interstitialsReloadAfterDismissal() {
        MainActivity main = open(MainActivity.class);
        InterstitialAd shown = main.interstitialAd;
        assertNotNull(shown);
        main.callSettingIcon.performClick();
        idle();
        assertNotSame(shown, main.interstitialAd);
        assertNotNull(main.interstitialAd);
        main.callSettingIcon.performClick();
        main.callSettingIcon.performClick();
        assertFalse(main.moPubInterstitial.isReady());
        idle();
        assertTrue(main.moPubInterstitial.isReady());
    }

    @Test
    public void heartbeatIsSentOncePerTagPerDay() {
        HeartbeatController heartbeat = FirebaseApp.getInstance().components.get(HeartbeatController.class);
        assertEquals(HeartbeatController.HeartbeatResult.COMBINED, heartbeat.checkHeartbeat("fire-a"));
        assertEquals(HeartbeatController.HeartbeatResult.NONE, heartbeat.checkHeartbeat("fire-a"));
        assertEquals(HeartbeatController.HeartbeatResult.SDK, heartbeat.checkHeartbeat("fire-b"));
        // the global heartbeat was last sent two days ago
        app.getSharedPreferences("FirebaseAppHeartBeat", 0).edit()
                .putLong("fire-global", System.currentTimeMillis() - 2 * 86_400_000L).commit();
        assertEquals(HeartbeatController.HeartbeatResult.GLOBAL, heartbeat.checkHeartbeat("fire-a"));
    }

    @Test
    public void delayedRequestLeavesDelayedMapAndIsQueuedAgain() {
        MoPubRequestQueue queue = new MoPubRequestQueue();
        Request request = new Request();
        queue.addDelayed(request, 1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertTrue(queue.mDelayedRequests.containsKey(request));
        assertTrue(queue.queued.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertTrue(queue.mDelayedRequests.isEmpty());
        assertEquals(Collections.singletonList(request), queue.queued);
    }

    @Test
    public void invalidChildNamesRaiseDatabaseException() {
        DatabaseLogger.validateRootPath("user");
        DatabaseLogger.validateRootPath(".info/connected");
        for (String name : new String[]{"us.er", "a#b", "$x", "[a]", "b]", "a\u0001", "a\u007f", ".info.x"}) {
            assertThrows(name, DatabaseException.class, () -> DatabaseLogger.validateRootPath(name));
        }
        assertThrows(DatabaseException.class, () -> DatabaseLogger.validateRootPath(null));
        assertThrows(DatabaseException.class, () -> DatabaseLogger.validatePath(".info"));
    }
}
