/* Stand-in for the Realtime Database client's path (no Firebase SDK here). */
package databasecore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A location in the database as its keys from the root; empty slashes are ignored.
 */
public final class DatabasePath {
    public static final DatabasePath ROOT = new DatabasePath("");

    private final List<String> keys;

    public DatabasePath(String path) {
        List<String> parts = new ArrayList<>();
        for (String part : path.split("/")) {
            if (!part.isEmpty()) {
                parts.add(part);
            }
        }
        this.keys = Collections.unmodifiableList(parts);
    }

    private DatabasePath(List<String> keys) {
        this.keys = Collections.unmodifiableList(keys);
    }

    public DatabasePath child(DatabasePath child) {
        List<String> parts = new ArrayList<>(keys);
        parts.addAll(child.keys);
        return new DatabasePath(parts);
    }

    public boolean isEmpty() {
        return keys.isEmpty();
    }

    /**
     * "/" for the root, else "/key1/key2".
     */
    @Override
    public String toString() {
        return keys.isEmpty() ? "/" : "/" + String.join("/", keys);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DatabasePath && keys.equals(((DatabasePath) o).keys);
    }

    @Override
    public int hashCode() {
        return keys.hashCode();
    }
}
