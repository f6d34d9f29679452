// Stand-in for the Google Mobile Ads SDK's video controller: no ad server here; the blank
// placeholder ads have no video, so the callbacks handed to it are kept and never called.
package i4;

/**
 * Controls the video of a loaded ad.
 */
public class q_2 {
    /** The video lifecycle callbacks the app handed over. */
    public a callbacks;

    /**
     * Video lifecycle callbacks; each default does nothing.
     */
    public abstract static class a {

        /** The video ended. */
        public void a() {
        }
    }
}
