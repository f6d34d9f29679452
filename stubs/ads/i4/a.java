// Stand-in for the Google Mobile Ads SDK's ad error: no ad server here; a type for the
// full-screen callback's failure event only.
package i4;

/**
 * Why a full-screen ad failed to show.
 */
public class a {
}
