/* Stand-in for the Firebase component runtime's container (no Firebase SDK here). */
package j7;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

/**
 * Container with fixed single and set dependencies, looked up by type.
 */
public final class e0_2 implements o_2 {
    private final Map<Class<?>, Object> instances;
    private final Map<Class<?>, Set<?>> sets;

    public e0_2(Map<Class<?>, Object> instances, Map<Class<?>, Set<?>> sets) {
        this.instances = instances;
        this.sets = sets;
    }

    /**
     * Throws IllegalArgumentException when the type was not given to the container.
     */
    @Override
    public <T> T a(Class<T> type) {
        Object instance = instances.get(type);
        if (instance == null) {
            throw new IllegalArgumentException("Attempting to request an undeclared dependency " + type.getName());
        }
        return type.cast(instance);
    }

    /**
     * A type with no set given yields an empty set.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T> Set<T> b(Class<T> type) {
        Set<?> set = sets.get(type);
        return set == null ? Collections.<T>emptySet() : (Set<T>) set;
    }
}
