/* Stand-in for the Firebase component runtime's container interface (no Firebase SDK here). */
package j7;

import java.util.Set;

/**
 * What a component factory reads its dependencies from.
 */
public interface o_2 {
    /** The one instance registered for the type. */
    <T> T a(Class<T> type);

    /** Every instance registered for the type, possibly none. */
    <T> Set<T> b(Class<T> type);
}
