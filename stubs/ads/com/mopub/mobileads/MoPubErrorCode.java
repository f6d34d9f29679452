// Stand-in for the MoPub SDK's error codes: no ad server here and no load fails, so there are no
// codes; a type for the listeners' failure events only.
package com.mopub.mobileads;

/**
 * Why an ad failed.
 */
public enum MoPubErrorCode {
}
