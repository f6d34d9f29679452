/* Stand-in for the Realtime Database client's query spec (no Firebase SDK here). */
package databaseview;

import databasecore.DatabasePath;

import java.util.Collections;
import java.util.Map;

/**
 * A path with the query parameters of its read; equal when both match.
 */
public final class DatabaseQueryRef {
    public final DatabasePath path;
    public final Map<String, String> params;

    public DatabaseQueryRef(DatabasePath path, Map<String, String> params) {
        this.path = path;
        this.params = params;
    }

    /**
     * The whole node at the path, with no parameters.
     */
    public static DatabaseQueryRef defaultAt(DatabasePath path) {
        return new DatabaseQueryRef(path, Collections.<String, String>emptyMap());
    }

    public boolean isDefault() {
        return params.isEmpty();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DatabaseQueryRef && path.equals(((DatabaseQueryRef) o).path)
                && params.equals(((DatabaseQueryRef) o).params);
    }

    @Override
    public int hashCode() {
        return 31 * path.hashCode() + params.hashCode();
    }
}
