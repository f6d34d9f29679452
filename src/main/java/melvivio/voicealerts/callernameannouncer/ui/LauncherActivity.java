/*
 * Splash screen that connects to a Firebase Realtime Database and registers a listener on its
 * "user" node. When there is no network connection, it also moves on to the welcome screen after
 * three seconds. onCreate resolves the database URL, gets the database for that host, and creates
 * its repo on first use. It then builds a root reference and a child reference to "user", records
 * the event registration in the shared EventRegistry, and schedules the add on the repo. Only the
 * offline branch navigates away from here. The static config is also read by the other screens.
 */
package melvivio.voicealerts.callernameannouncer.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import firebasecore.FirebaseApp;

import melvivio.voicealerts.callernameannouncer.R;

import com.google.android.gms.common.internal.Preconditions;

import com.google.firebase.analytics.FirebaseAnalytics;

import listeners.AdClickListener;

import network.NetworkUtils;
import config.AppConfig;

import strings.LabelTextBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import database.AddRegistrationTask;
import database.DatabaseComponent;
import database.DatabaseException;
import database.DatabaseQuery;
import database.DatabaseReferenceImpl;
import database.FirebaseDatabase;

import databasecore.DataEventListener;
import databasecore.DatabasePath;
import databasecore.EventRegistration;
import databasecore.EventRegistry;
import databasecore.RepoInfo;
import databasecore.RepoManager;

import databaseview.DatabaseQueryRef;

import extras.ExtraListener;

import databaseutil.DatabaseLogger;
import databaseutil.ParsedUrl;
import databaseutil.UrlParser;

public class LauncherActivity extends Activity {

    public DatabaseReferenceImpl userRef;
    public FirebaseDatabase databaseRef;
    public ExtraListener listenerBridge;
    /**
     * A single AppConfig, created when this class is first loaded, and shared through this static
     * field with the other screens for ad unit ids and links.
     */
    public static AppConfig config = new AppConfig();

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The feature request must come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Hides the status bar so the splash layout covers the whole screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_launcher);

        // Resolve the database URL, deriving it from the project id when none is configured
        FirebaseApp firebaseApp = FirebaseApp.getInstance();
        firebaseApp.checkNotDeleted();
        // May be null when no URL is configured, which is handled by deriving one below.
        String databaseUrl = firebaseApp.options.databaseUrl;
        if (databaseUrl == null) {
            firebaseApp.checkNotDeleted();
            // Without a project id no URL can be derived, so startup stops with a
            // DatabaseException.
            if (firebaseApp.options.projectId == null) {
                throw new DatabaseException("Failed to get FirebaseDatabase instance: Can't determine Firebase Database URL. Be sure to include a Project ID in your configuration.");
            }
            StringBuilder messageStringBuilder = new StringBuilder().append("https://");
            firebaseApp.checkNotDeleted();
            databaseUrl = LabelTextBuilder.concat(messageStringBuilder, firebaseApp.options.projectId, "-default-rtdb.firebaseio.com");
        }
        // Locks on the class so only one thread at a time can look up a database instance.
        synchronized (FirebaseDatabase.class) {
            // An empty URL cannot name a host, so it throws instead of creating an instance.
            if (!TextUtils.isEmpty(databaseUrl)) {
                Preconditions.checkNotNull(firebaseApp, "Provided FirebaseApp must not be null.");
                firebaseApp.checkNotDeleted();
                DatabaseComponent databaseComponent = firebaseApp.components.get(DatabaseComponent.class);
                Preconditions.checkNotNull(databaseComponent, "Firebase Database component is not present.");
                ParsedUrl parsedUrl = UrlParser.parseUrl(databaseUrl);
                // The URL must point at the database root. A URL ending in "/users" has a
                // non-empty path and throws instead.
                if (parsedUrl.path.isEmpty()) {
                    databaseRef = databaseComponent.getDatabase(parsedUrl.hostInfo);
                } else {
                    throw new DatabaseException("Specified Database URL '" + databaseUrl + "' is invalid. It should point to the root of a Firebase Database but it includes a path: " + parsedUrl.path.toString());
                }
            }else{
                throw new DatabaseException("Failed to get FirebaseDatabase instance: Specify DatabaseURL within FirebaseApp or from your getInstance() call.");
            }
        }

        FirebaseDatabase firebaseDatabase = databaseRef;
        synchronized (firebaseDatabase) {
            // The repo is created lazily, at most once, under the database's own lock, and later
            // passes reuse it.
            if (firebaseDatabase.repo == null) {
                Objects.requireNonNull(firebaseDatabase.hostInfo);
                firebaseDatabase.repo = RepoManager.createRepo(firebaseDatabase.config, firebaseDatabase.hostInfo, firebaseDatabase);
            }
        }
        // The reference starts at the root path of the repo.
        userRef = new DatabaseReferenceImpl(firebaseDatabase.repo, DatabasePath.ROOT);

        FirebaseAnalytics.getInstance(this);
        String path = "user";
        DatabaseQuery query = userRef;
        Objects.requireNonNull(query);
        // Path validation differs depending on whether the parent is the root or a nested path.
        if (query.path.isEmpty()) {
            DatabaseLogger.validateRootPath(path);
        }else {
            DatabaseLogger.validatePath(path);
        }

        // Appends "user" to the parent path, giving "/user" for the root parent.
        DatabasePath childPath = query.path.child(new DatabasePath(path));
        RepoInfo repoInfo = query.repo;
        DatabaseQuery childRef = new DatabaseReferenceImpl(repoInfo, childPath);

        AdClickListener handler = new AdClickListener(this);
        // Pairs the repo, a click handler that holds this activity, and a query on the child path
        // with the child reference's parameters.
        EventRegistration eventRegistration = new EventRegistration(repoInfo, handler, new DatabaseQueryRef(childPath, childRef.params));
        EventRegistry eventRegistry = EventRegistry.INSTANCE;
        // Record the registration, also under the default query of its path
        synchronized (eventRegistry.registrations) {
            // Each key maps to a list of listeners, and the list is created the first time a key
            // is seen.
            List<DataEventListener> list = eventRegistry.registrations.get(eventRegistration);
            if (list == null) {
                list = new ArrayList<DataEventListener>();
                eventRegistry.registrations.put(eventRegistration, list);
            }
            list.add(eventRegistration);
            // A registration on a non-default query is also listed under the default query of the
            // same path, so a lookup by path alone still finds it.
            if (!eventRegistration.getQuery().isDefault()) {
                DataEventListener defaultListener = eventRegistration.copyFor(DatabaseQueryRef.defaultAt(eventRegistration.getQuery().path));
                List<DataEventListener> defaultList = eventRegistry.registrations.get(defaultListener);
                if (defaultList == null) {
                    defaultList = new ArrayList<DataEventListener>();
                    eventRegistry.registrations.put(defaultListener, defaultList);
                }
                defaultList.add(eventRegistration);
            }
            eventRegistration.recorded = true;
            // The registration must not be detached and must have no owner yet. Recording the same
            // registration a second time fails the owner check.
            UrlParser.check(!eventRegistration.isDetached(), "");
            UrlParser.check(eventRegistration.owner == null, "");
            eventRegistration.owner = eventRegistry;
        }
        // The actual attach runs on the repo's scheduler, after the bookkeeping above is done.
        childRef.repo.schedule(new AddRegistrationTask(childRef, eventRegistration));

        // Only the offline case schedules navigation; when connected, this method starts nothing
        // further.
        if (!NetworkUtils.isConnected(this))
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // After 3000 ms, opens the welcome screen and finishes, so pressing back later
                    // cannot return to the splash.
                    LauncherActivity.this.startActivity(new Intent(LauncherActivity.this, WelcomeActivity.class));
                    LauncherActivity.this.finish();
                }
            },3000);
    }

    /**
     * The empty body makes back do nothing while the splash is showing.
     */
    @Override
    public void onBackPressed() {

    }
}
