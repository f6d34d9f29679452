/* Stand-in for the Realtime Database client's database instance (no Firebase SDK here). */
package database;

import databasecore.DatabaseConfig;
import databasecore.RepoInfo;

/**
 * One database server of an app. Its repo is created by the first user, under the instance lock.
 */
public final class FirebaseDatabase {
    public RepoInfo repo;
    public final DatabaseConfig config;
    /** scheme://host[:port] of the database server. */
    public final String hostInfo;

    FirebaseDatabase(DatabaseConfig config, String hostInfo) {
        this.config = config;
        this.hostInfo = hostInfo;
    }
}
