// Stand-in for the Google Mobile Ads SDK's ad request: no ad server here, so a request carries
// nothing.
package i4;

/**
 * A request for an ad, made from its builder.
 */
public class e_2 {

    public e_2(a builder) {
    }

    /**
     * Builds an ad request.
     */
    public static class a {
    }
}
