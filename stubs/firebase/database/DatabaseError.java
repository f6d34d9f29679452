/* Stand-in for the Realtime Database client's error (no Firebase SDK here). */
package database;

/**
 * Why a read failed.
 */
public final class DatabaseError {
    /**
     * Real DatabaseError also carries a code.
     */
    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
