/* Stand-in for the Realtime Database client's URL helpers (no Firebase SDK here). */
package databaseutil;

import database.DatabaseException;

import databasecore.DatabasePath;

import java.net.URI;
import java.net.URISyntaxException;

public final class UrlParser {

    private UrlParser() {
    }

    /**
     * Splits an http(s) URL into server and path; the query part is not used. Throws
     * DatabaseException for anything else.
     */
    public static ParsedUrl parseUrl(String url) {
        try {
            URI uri = new URI(url);
            String scheme = uri.getScheme();
            if (uri.getHost() == null || !("http".equals(scheme) || "https".equals(scheme))) {
                throw new DatabaseException("Invalid Firebase Database url specified: " + url);
            }
            // The ns query parameter, which the real parser reads for the namespace, is dropped
            // here with the rest of the query.
            String path = uri.getPath() == null ? "" : uri.getPath();
            return new ParsedUrl(scheme + "://" + uri.getRawAuthority(), new DatabasePath(path));
        } catch (URISyntaxException e) {
            throw new DatabaseException("Invalid Firebase Database url specified: " + url);
        }
    }

    /**
     * Throws IllegalStateException with the message when the condition is false.
     */
    public static void check(boolean condition, String message) {
        if (!condition) {
            throw new IllegalStateException("check failed: " + message);
        }
    }
}
