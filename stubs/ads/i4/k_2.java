// Stand-in for the Google Mobile Ads SDK's full-screen content callback: no ad server here; the
// interstitial stand-in reports its show through it.
package i4;

/**
 * Full-screen ad events; each default does nothing.
 */
public class k_2 {

    /** The ad was shown. */
    public void a() {
    }

    /** The ad failed to show. */
    public void b(a error) {
    }

    /** The ad was dismissed. */
    public void c() {
    }
}
