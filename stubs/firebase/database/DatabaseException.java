/* Stand-in for the Realtime Database client's exception (no Firebase SDK here). */
package database;

public class DatabaseException extends RuntimeException {
    public DatabaseException(String message) {
        super(message);
    }
}
