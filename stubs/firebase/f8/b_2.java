/* Stand-in for the Firebase component runtime's provider interface (no Firebase SDK here). */
package f8;

/**
 * Hands out a value when asked.
 */
public interface b_2<T> {
    T get();
}
