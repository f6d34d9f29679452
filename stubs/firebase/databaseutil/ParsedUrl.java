/* Stand-in for the Realtime Database client's parsed URL (no Firebase SDK here). */
package databaseutil;

import databasecore.DatabasePath;

/**
 * A database URL split into its server (scheme://host[:port]) and the path after it.
 */
public final class ParsedUrl {
    public final String hostInfo;
    public final DatabasePath path;

    ParsedUrl(String hostInfo, DatabasePath path) {
        this.hostInfo = hostInfo;
        this.path = path;
    }
}
