// Stand-in for the Google Mobile Ads SDK's load error: no ad server here; it only carries the
// fields the app's error callbacks read.
package i4;

/**
 * Why an ad failed to load.
 */
public class l_2 {
    /** Error code. */
    public int a;
    /** Message. */
    public String b;
    /** Error domain. */
    public String c;
}
