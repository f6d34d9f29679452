/* Stand-in for the Realtime Database client's path validation (no Firebase SDK here). */
package databaseutil;

import database.DatabaseException;

/**
 * Key names may not contain '.', '#', '$', '[', ']' or control characters; '/' separates keys.
 */
public final class DatabaseLogger {

    private DatabaseLogger() {
    }

    /**
     * Like validatePath, but a path directly under the root may start with the special ".info".
     */
    public static void validateRootPath(String path) {
        if (path != null && path.startsWith(".info")) {
            validatePath(path.substring(5));
        } else if (path != null && path.startsWith("/.info")) {
            validatePath(path.substring(6));
        } else {
            validatePath(path);
        }
    }

    public static void validatePath(String path) {
        if (path == null) {
            throw new DatabaseException("Invalid Firebase Database path: null");
        }
        for (int i = 0; i < path.length(); i++) {
            char c = path.charAt(i);
            if (c == '.' || c == '#' || c == '$' || c == '[' || c == ']' || c < 0x20 || c == 0x7F) {
                throw new DatabaseException("Invalid Firebase Database path: " + path
                        + ". Firebase Database paths must not contain '.', '#', '$', '[', ']' or control characters");
            }
        }
    }
}
