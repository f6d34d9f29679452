// Stand-in for the Google Mobile Ads SDK's ad listener: no ad server here; the app overrides the
// events it wants, the rest do nothing.
package i4;

/**
 * Ad events; each default does nothing.
 */
public class c_2 {

    /** The ad failed to load. */
    public void c(l_2 error) {
    }

    /** The ad loaded. */
    public void f() {
    }
}
