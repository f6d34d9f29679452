/*
 * Robolectric tests for the launch splash, the welcome menu and its buttons, the privacy web page
 * and the exit prompt. setUp creates the app's providers and replaces the static
 * LauncherActivity.config with one holding example links, so no config leaks between tests.
 * launch() waits on the database read the launcher queues on databaseRef.repo before draining the
 * main looper. Started activities are popped one at a time from shadow queues, so next() and
 * getNextStartedActivity() consume intents in order, and some tests discard one to reach the next.
 */
package melvivio.voicealerts.callernameannouncer;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.karumi.dexter.DexterActivity;

import config.AppConfig;
import databaseserver.LocalDatabaseServer;
import melvivio.voicealerts.callernameannouncer.activity.MainActivity;
import melvivio.voicealerts.callernameannouncer.ui.ExitActivity;
import melvivio.voicealerts.callernameannouncer.ui.LauncherActivity;
import melvivio.voicealerts.callernameannouncer.ui.WebViewActivity;
import melvivio.voicealerts.callernameannouncer.ui.WelcomeActivity;
import start.AppStart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class LaunchAndMenuTest {
    /**
     * The share text and the rate link must equal this store address exactly.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=melvivio.voicealerts.callernameannouncer";
    /**
     * All four must be granted for Start to go ahead; the denial test grants only the first three.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CONTACTS};
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppStart.createProviders(app);
        LauncherActivity.config = new AppConfig();
        LauncherActivity.config.moreapps = "https://example.org/more";
        LauncherActivity.config.privacy = "https://example.org/privacy";
    }

    private LauncherActivity launch() throws Exception {
        // The launcher activity is found through the package's launch intent rather than named, so
        // the cast also checks that the launch entry is LauncherActivity.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        LauncherActivity launcher = (LauncherActivity) Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        // Waits up to 15 seconds for a task queued on databaseRef.repo, then drains the looper so
        // results posted back to the main thread are delivered.
        CountDownLatch read = new CountDownLatch(1);
        launcher.databaseRef.repo.schedule(read::countDown);
        assertTrue(read.await(15, SECONDS));
        idle();
        return launcher;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private WelcomeActivity menu() {
        WelcomeActivity menu = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        idle();
        return menu;
    }

    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    private void assertMovedOnToMenu(LauncherActivity launcher) {
        assertEquals(WelcomeActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void launchReadsUserNodeIntoConfigAndOpensMenu() throws Exception {
        // A local server on port 9000 serves the JSON stub. It is stopped in finally, and the
        // config checks run afterwards, which shows the values stay after the server is gone.
        LocalDatabaseServer server = LocalDatabaseServer.start(9000, new File("stubs/database/database.json"));
        try {
            LauncherActivity launcher = launch();
            assertMovedOnToMenu(launcher);
        } finally {
            server.stop();
        }
        AppConfig c = LauncherActivity.config;
        assertEquals("local-admob-inter", c.adMobInter);
        assertEquals("local-admob-banner", c.adMobBanner);
        assertEquals("local-admob-native", c.adMobNative);
        assertEquals("local-mopub-inter", c.mopubInter);
        assertEquals("local-mopub-banner", c.mopubBanner);
        // The privacy and more-apps links now point at the local server in place of the example
        // links from setUp.
        assertEquals("http://127.0.0.1:9000/privacy.html", c.privacy);
        assertEquals("http://127.0.0.1:9000/moreapps.html", c.moreapps);
    }

    @Test
    public void launchWithServerDownStillOpensMenuAndKeepsConfig() throws Exception {
        LauncherActivity launcher = launch();
        assertMovedOnToMenu(launcher);
        // With no server the config keeps what setUp put in, including an empty adMobInter.
        assertEquals("", LauncherActivity.config.adMobInter);
        assertEquals("https://example.org/privacy", LauncherActivity.config.privacy);
    }

    @Test
    public void offlineLaunchMovesOnAfterThreeSecondsAndIgnoresBack() throws Exception {
        // A null active network makes the app see itself as offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        long t0 = SystemClock.uptimeMillis();
        LauncherActivity launcher = launch();
        long t1 = SystemClock.uptimeMillis();
        // t0 to t1 is the time launch() took. Idling t0 + 2999 - t1 stops just short of three
        // seconds after t0; if launch took 200 ms, this idles 2799 ms. At that point Back is
        // ignored and nothing has started yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(t0 + 2999 - t1));
        launcher.onBackPressed();
        assertFalse(launcher.isFinishing());
        assertNull(next());
        // The total idle after t1 comes to 3000 ms, past three seconds from any moment during
        // launch, so the delayed move to the menu has fired.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(t1 - t0 + 1));
        assertMovedOnToMenu(launcher);
    }

    @Test
    public void startWithPermissionsOpensSettingsAndShowsInterstitial() {
        shadowOf(app).grantPermissions(PERMISSIONS);
        WelcomeActivity menu = menu();
        // The interstitial is loaded before Start and used up by it, so isReady goes from true to
        // false.
        assertTrue(menu.interstitialAd.isReady());
        menu.startButton.performClick();
        idle();
        Intent started = shadowOf(menu).getNextStartedActivityForResult().intent;
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertFalse(menu.interstitialAd.isReady());
    }

    @Test
    public void startWithAPermissionDeniedDoesNothing() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        WelcomeActivity menu = menu();
        menu.startButton.performClick();
        idle();
        Intent ask = next();
        assertEquals(DexterActivity.class.getName(), ask.getComponent().getClassName());
        // DexterActivity is built from the requesting intent so its permission request can be
        // answered by hand.
        DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class, ask).setup().get();
        idle();
        PermissionsRequest request = shadowOf(dexter).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        // Discards any activity started so far, so the final assertNull sees only what the denial
        // starts.
        next();
        dexter.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        idle();
        assertNull(next());
        // After a denial the interstitial is still unused.
        assertTrue(menu.interstitialAd.isReady());
    }

    @Test
    public void shareOffersStoreLinkThroughChooser() {
        shadowOf(app).grantPermissions(PERMISSIONS);
        WelcomeActivity menu = menu();
        menu.shareButton.performClick();
        idle();
        Intent chooser = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(STORE, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateAndMoreAppsOpenTheirLinks() {
        WelcomeActivity menu = menu();
        menu.rateButton.performClick();
        Intent rate = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(Uri.parse(STORE), rate.getData());
        menu.moreAppButton.performClick();
        Intent more = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertEquals(Uri.parse("https://example.org/more"), more.getData());
    }

    @Test
    public void rateWithoutStoreAndMoreAppsOfflineShowToasts() {
        WelcomeActivity menu = menu();
        // With checkActivities on, starting an intent that nothing resolves fails, so Rate finds
        // no store app and shows a toast.
        shadowOf(app).checkActivities(true);
        menu.rateButton.performClick();
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
        // Going offline makes More Apps show a toast and start nothing.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        menu.moreAppButton.performClick();
        assertEquals("No Internet Connection..", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(menu).getNextStartedActivity());
    }

    private WebViewActivity privacyPage() {
        WelcomeActivity menu = menu();
        menu.privacyButton.performClick();
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    @Test
    public void privacyPageLoadsConfiguredUrlAndBackImageCloses() {
        WebViewActivity page = privacyPage();
        assertEquals("https://example.org/privacy", shadowOf(page.privacyWebView).getLastLoadedUrl());
        page.backButton.performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void privacyPageKeepsWebLinksAndHandsOtherSchemesOn() {
        WebViewActivity page = privacyPage();
        WebView web = page.privacyWebView;
        WebViewClient client = shadowOf(web).getWebViewClient();
        // http and https links return false and stay in the WebView, starting nothing; any other
        // scheme returns true and leaves through ACTION_VIEW.
        assertFalse(client.shouldOverrideUrlLoading(web, "http://example.org/a"));
        assertFalse(client.shouldOverrideUrlLoading(web, "https://example.org/b"));
        assertNull(shadowOf(page).getNextStartedActivity());
        assertTrue(client.shouldOverrideUrlLoading(web, "mailto:someone@example.org"));
        Intent out = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals(Uri.parse("mailto:someone@example.org"), out.getData());
    }

    @Test
    public void backOnMenuAsksToExitNoReturnsYesClosesBackSwallowed() {
        WelcomeActivity menu = menu();
        // Back on the menu opens ExitActivity instead of closing. Back there is ignored and No
        // closes only the prompt, leaving the menu open. Yes is tried on a fresh prompt built from
        // the same intent.
        menu.onBackPressed();
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertEquals(ExitActivity.class.getName(), intent.getComponent().getClassName());
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class, intent).setup().get();
        exit.onBackPressed();
        assertFalse(exit.isFinishing());
        exit.noButton.performClick();
        assertTrue(exit.isFinishing());
        assertFalse(menu.isFinishing());
        ExitActivity again = Robolectric.buildActivity(ExitActivity.class, intent).setup().get();
        again.yesButton.performClick();
        assertTrue(again.isFinishing());
    }
}
