// Stand-in for the Google Mobile Ads SDK's ad size: no ad server here; a width and height in dp
// that size the banner's blank placeholder.
package i4;

/**
 * A banner size in dp.
 */
public class f_2 {
    /** No size: the placeholder takes no room. */
    public static final f_2 i = new f_2(0, 0);
    /** The 320x50 banner. */
    public static final f_2 k = new f_2(320, 50);
    /** The fixed size used when no adaptive size can be worked out: a 320x50 banner. */
    public static final f_2 q = new f_2(320, 50);

    final int width;
    final int height;
    /** Set by the app on adaptive sizes. */
    public boolean d;

    public f_2(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
