/* Stand-in for the Realtime Database client's reference (no Firebase SDK here). */
package database;

import databasecore.DatabasePath;
import databasecore.RepoInfo;

import java.util.Collections;

/**
 * The whole node at a location.
 */
public class DatabaseReferenceImpl extends DatabaseQuery {
    public DatabaseReferenceImpl(RepoInfo repo, DatabasePath path) {
        super(repo, path, Collections.<String, String>emptyMap());
    }
}
