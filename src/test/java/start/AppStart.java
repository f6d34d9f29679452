/*
 * Holds the start runner and the two helpers it uses. The runner keeps the local database server
 * up for the whole run and stops it in a finally block. It builds each screen the app asks for in
 * turn and keeps the last one built as the screen on screen. Content providers are created up
 * front by createProviders before the first screen is built, and printViews walks the visible view
 * tree depth first, indenting two spaces per level.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.res.Resources;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import config.AppConfig;
import databaseserver.LocalDatabaseServer;
import melvivio.voicealerts.callernameannouncer.ui.LauncherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;

/**
 * The start, the host's part only: serves stubs/database/database.json on 127.0.0.1:9000, launches
 * the manifest's MAIN/LAUNCHER activity as Android does, runs the main looper until no screen has
 * been started for two seconds, then prints the activity on screen and the texts its views show.
 * Not a test: surefire's default includes leave it out; the README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Started before the app so that its first requests find the server.
        LocalDatabaseServer server = LocalDatabaseServer.start(9000, new File("stubs/database/database.json"));
        try {
            Application app = RuntimeEnvironment.getApplication();
            createProviders(app);
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity onScreen = null;
            // Wall-clock time of the last screen built; every newly built screen resets it.
            long quietSince = System.currentTimeMillis();
            // The loop ends only after 2000 ms pass with no new start, so a chain of screens
            // starting one another keeps it running.
            while (System.currentTimeMillis() - quietSince < 2000) {
                if (intent != null) {
                    // Loads the class the intent names and builds it with that same intent, so its
                    // extras reach the screen.
                    Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                    onScreen = Robolectric.buildActivity(screen, intent).setup().get();
                    quietSince = System.currentTimeMillis();
                }
                // The real sleep gives work outside the main looper time to finish; idleFor then
                // advances the looper clock by the same 100 ms.
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                // Takes the next start any screen requested, or null when there is none.
                intent = shadowOf(app).getNextStartedActivity();
            }
            System.out.println("On screen: " + onScreen.getClass().getName());
            // Read after the run, so it shows what the launch put into the static config.
            AppConfig config = LauncherActivity.config;
            System.out.println("LauncherActivity.config: adMobInter=" + config.adMobInter + " adMobBanner=" + config.adMobBanner
                    + " adMobNative=" + config.adMobNative + " mopubInter=" + config.mopubInter + " mopubBanner=" + config.mopubBanner
                    + " privacy=" + config.privacy + " moreapps=" + config.moreapps);
            printViews(onScreen.getWindow().getDecorView(), "");
        } finally {
            server.stop();
        }
    }

    /**
     * Creates the manifest's content providers, as Android does when the app's process starts
     * (Robolectric leaves them to the first query).
     */
    public static void createProviders(Application app) throws Exception {
        // GET_PROVIDERS fills info.providers with the providers the manifest declares.
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS);
        for (ProviderInfo provider : info.providers) {
            // create(provider) passes the manifest entry, so each provider is set up with its
            // declared info.
            Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
        }
    }

    private static void printViews(View view, String indent) {
        // Invisible and gone views are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = "";
        try {
            id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
        } catch (Resources.NotFoundException e) {
            // an id made at run time
        }
        // Any TextView, buttons included, prints its text in quotes.
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + (id.isEmpty() ? "" : " #" + id) + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printViews(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
