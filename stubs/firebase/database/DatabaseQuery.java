/* Stand-in for the Realtime Database client's query (no Firebase SDK here). */
package database;

import databasecore.DatabasePath;
import databasecore.RepoInfo;

import java.util.Map;

/**
 * A location of a repo with the query parameters of its read (empty for the whole node).
 */
public class DatabaseQuery {
    public final RepoInfo repo;
    public final DatabasePath path;
    public final Map<String, String> params;

    public DatabaseQuery(RepoInfo repo, DatabasePath path, Map<String, String> params) {
        this.repo = repo;
        this.path = path;
        this.params = params;
    }
}
