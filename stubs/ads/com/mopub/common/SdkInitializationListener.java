// Stand-in for the MoPub SDK's init listener: no ad server here; MoPub.initializeSdk reports
// through it.
package com.mopub.common;

/**
 * Hears that the SDK is initialised.
 */
public interface SdkInitializationListener {
    void onInitializationFinished();
}
