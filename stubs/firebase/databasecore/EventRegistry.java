/* Stand-in for the Realtime Database client's registry of listeners (no Firebase SDK here). */
package databasecore;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The registrations of the process, listed under their query; lock the map to use it.
 */
public final class EventRegistry {
    public static final EventRegistry INSTANCE = new EventRegistry();

    public final Map<DataEventListener, List<DataEventListener>> registrations = new HashMap<>();

    private EventRegistry() {
    }
}
