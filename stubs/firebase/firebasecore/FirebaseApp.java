/* Stand-in for Firebase's FirebaseApp (no Firebase SDK here): the default app, its options and components. */
package firebasecore;

import android.content.Context;

/**
 * The process's default app. FirebaseInitProvider creates it when the process starts; creating it
 * again replaces the earlier one, which then counts as deleted.
 */
public final class FirebaseApp {
    private static FirebaseApp defaultApp;

    public final FirebaseOptions options;
    public final ComponentRuntime components;
    private volatile boolean deleted;

    private FirebaseApp(Context context, FirebaseOptions options) {
        this.options = options;
        this.components = new ComponentRuntime(this, context);
    }

    /**
     * Creates the default app from the options, replacing any earlier one.
     */
    public static synchronized FirebaseApp initializeApp(Context context, FirebaseOptions options) {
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
