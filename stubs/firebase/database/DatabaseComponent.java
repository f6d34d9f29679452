/* Stand-in for the Realtime Database client's app component (no Firebase SDK here). */
package database;

import databasecore.DatabaseConfig;

import firebasecore.FirebaseApp;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one FirebaseDatabase per server for its app.
 */
public final class DatabaseComponent {
    private final FirebaseApp app;
    private final Map<String, FirebaseDatabase> instances = new HashMap<>();

    public DatabaseComponent(FirebaseApp app) {
        this.app = app;
    }

    public synchronized FirebaseDatabase getDatabase(String hostInfo) {
        FirebaseDatabase database = instances.get(hostInfo);
        if (database == null) {
            database = new FirebaseDatabase(new DatabaseConfig(app), hostInfo);
            instances.put(hostInfo, database);
        }
        return database;
    }
}
