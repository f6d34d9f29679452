/* Stand-in for Firebase's app options (no Firebase SDK here): the two values the app reads. */
package firebasecore;

/**
 * Database URL and project id of a FirebaseApp; either may be null.
 */
public final class FirebaseOptions {
    public final String databaseUrl;
    public final String projectId;

    /**
     * No checks here, unlike Firebase, whose builder rejects options without an application id.
     */
    public FirebaseOptions(String databaseUrl, String projectId) {
        this.databaseUrl = databaseUrl;
        this.projectId = projectId;
    }
}
