/* Stand-in for the Realtime Database client's repo manager (no Firebase SDK here). */
package databasecore;

import database.FirebaseDatabase;

import java.util.Map;
import java.util.WeakHashMap;

public final class RepoManager {
    private static final Map<FirebaseDatabase, RepoInfo> REPOS = new WeakHashMap<>();

    private RepoManager() {
    }

    /**
     * Creates the one repo of a database instance; a second call for the same instance throws
     * IllegalStateException.
     */
    public static RepoInfo createRepo(DatabaseConfig config, String hostInfo, FirebaseDatabase database) {
        synchronized (REPOS) {
            if (REPOS.containsKey(database)) {
                throw new IllegalStateException("createRepo() called for existing repo");
            }
            RepoInfo repo = new RepoInfo(config, hostInfo);
            REPOS.put(database, repo);
            return repo;
        }
    }
}
