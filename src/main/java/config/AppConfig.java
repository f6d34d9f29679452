/*
 * Plain holder shared through the static LauncherActivity.config. AdClickListener writes the
 * public fields directly when the database answers, and code such as SdkInitListener reads them
 * later through the getters. The getters only return the fields and never load anything.
 */
package config;

/**
 * Ad unit ids and URLs read from the "user" node of the Realtime Database. Every value is empty
 * until the node has been read.
 */
public class AppConfig {
    public String adMobInter = "";
    public String adMobBanner = "";
    public String adMobNative = "";
    public String mopubInter = "";
    public String mopubBanner = "";
    public String privacy = "";
    public String moreapps = "";

    public String getAdMobInter() {
        return adMobInter;
    }

    public String getAdMobBanner() {
        return adMobBanner;
    }

    public String getAdMobNative() {
        return adMobNative;
    }

    public String getMopubInter() {
        return mopubInter;
    }

    public String getMopubBanner() {
        return mopubBanner;
    }

    public String getPrivacy() {
        return privacy;
    }

    public String getMoreapps() {
        return moreapps;
    }
}
