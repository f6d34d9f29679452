/* Stand-in for Firebase's FirebaseApp (no Firebase SDK here): the default app, its options and components. */
package firebasecore;

import android.content.Context;

import app.heartbeat.HeartbeatComponentFactory;
import app.heartbeat.HeartbeatController;
import app.heartbeat.HeartbeatService;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.ComponentRuntime;
import com.google.firebase.components.Dependency;

import database.DatabaseComponent;

import java.util.Collections;

/**
 * The process's default app. FirebaseInitProvider creates it when the process starts; creating it
 * again replaces the earlier one, which then counts as deleted.
 */
public final class FirebaseApp {
    private static FirebaseApp defaultApp;

    public final FirebaseOptions options;
    /**
     * The app's components, each built by its factory on first request: the app's Context, the
     * heartbeat controller and the database component.
     */
    public final ComponentRuntime components;
    private volatile boolean deleted;

    private FirebaseApp(Context context, FirebaseOptions options) {
        this.options = options;
        this.components = new ComponentRuntime(Runnable::run, Collections.<ComponentRegistrar>emptyList(),
                Component.of(context, Context.class),
                Component.builder(HeartbeatController.class)
                        .add(Dependency.required(Context.class))
                        .add(Dependency.setOf(HeartbeatService.class))
                        .factory(HeartbeatComponentFactory.INSTANCE)
                        .build(),
                Component.builder(DatabaseComponent.class)
                        .factory(container -> new DatabaseComponent(this))
                        .build());
    }

    /**
     * Creates the default app from the options, replacing any earlier one.
     */
    public static synchronized FirebaseApp initializeApp(Context context, FirebaseOptions options) {
        // Firebase's initializeApp instead throws IllegalStateException when the default app
        // already exists; here the old app is only flagged deleted.
        if (defaultApp != null) {
            defaultApp.deleted = true;
        }
        Context appContext = context.getApplicationContext();
        defaultApp = new FirebaseApp(appContext != null ? appContext : context, options);
        return defaultApp;
    }

    public static synchronized FirebaseApp getInstance() {
        if (defaultApp == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process. "
                    + "Make sure firebasecore.FirebaseInitProvider is declared in the manifest.");
        }
        return defaultApp;
    }

    /**
     * Throws IllegalStateException once a later app has replaced this one.
     */
    public void checkNotDeleted() {
        if (deleted) {
            throw new IllegalStateException("FirebaseApp was deleted");
        }
    }
}
