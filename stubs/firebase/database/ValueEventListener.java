/* Stand-in for the Realtime Database client's value listener (no Firebase SDK here). */
package database;

/**
 * Told, on the main thread, the value read at a location or why the read failed.
 */
public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
