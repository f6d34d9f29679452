// Stand-in for the Google Mobile Ads SDK's interstitial load callback: no ad server here; the
// interstitial stand-in reports its load through it.
package r4;

import i4.l_2;

/**
 * The outcome of an interstitial load.
 */
public abstract class b_2 {

    /** The load failed. */
    public abstract void a(l_2 error);

    /** The load gave this interstitial (an r4.a). */
    public abstract void b(Object ad);
}
