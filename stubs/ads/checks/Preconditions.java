// Stand-in for the Google Play services precondition check: no ad server here; it checks an
// argument as the SDK does.
package checks;

/**
 * Argument checks.
 */
public class Preconditions {

    /**
     * Throws NullPointerException with the message when the reference is null.
     */
    public static void checkNotNull(Object reference, Object message) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(message));
        }
    }
}
