// Stand-in for the MoPub SDK's init configuration: no ad server here, so nothing in it is used
// and nothing is kept.
package com.mopub.common;

/**
 * Configuration for MoPub.initializeSdk, made from its builder.
 */
public class SdkConfiguration {

    private SdkConfiguration() {
    }

    /**
     * Builds a configuration.
     */
    public static class Builder {

        public Builder(String adUnitId) {
        }

        public Builder withLegitimateInterestAllowed(boolean allowed) {
            return this;
        }

        public SdkConfiguration build() {
            return new SdkConfiguration();
        }
    }
}
