/* Stand-in for the Realtime Database client's event registration interface (no Firebase SDK here). */
package databasecore;

import database.DataSnapshot;
import database.DatabaseError;

/**
 * Receives the outcome of a read, on the main thread.
 */
public interface DataEventListener {
    void fireValue(DataSnapshot snapshot);

    void fireError(DatabaseError error);
}
