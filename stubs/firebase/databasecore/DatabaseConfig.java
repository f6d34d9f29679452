/* Stand-in for the Realtime Database client's configuration (no Firebase SDK here). */
package databasecore;

import firebasecore.FirebaseApp;

/**
 * The app a database instance belongs to.
 */
public final class DatabaseConfig {
    public final FirebaseApp app;

    public DatabaseConfig(FirebaseApp app) {
        this.app = app;
    }
}
