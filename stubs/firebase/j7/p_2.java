/* Stand-in for the Firebase component runtime's factory interface (no Firebase SDK here). */
package j7;

/**
 * Builds one component from the dependencies in a container.
 */
public interface p_2 {
    Object a(o_2 container);
}
