/*
 * Connects the database read that LauncherActivity starts to the next screen. onDataChange copies
 * each present child of the snapshot into the shared static config as text. Both onDataChange and
 * onCancelled end in moveOn, so the launcher leaves whether or not the read worked. moveOn guards
 * against a second start, because another path may already be finishing the launcher.
 */
package listeners;

import android.content.Intent;
import android.util.Log;

import config.AppConfig;

import database.DataSnapshot;
import database.DatabaseError;
import database.ValueEventListener;

import melvivio.voicealerts.callernameannouncer.ui.LauncherActivity;
import melvivio.voicealerts.callernameannouncer.ui.WelcomeActivity;

/**
 * Value listener of the "user" node: fills LauncherActivity.config from it, then moves on to
 * WelcomeActivity. A failed read moves on too, with the config as it was.
 */
public class AdClickListener implements ValueEventListener {
    public final LauncherActivity activity;

    public AdClickListener(LauncherActivity activity) {
        this.activity = activity;
    }

    /**
     * A key that is missing (or null) leaves its field as it is.
     */
    @Override
    public void onDataChange(DataSnapshot snapshot) {
        // The static config is changed in place rather than replaced, so anything already holding
        // this object sees the new values.
        AppConfig config = LauncherActivity.config;
        config.adMobInter = text(snapshot, "adMobInter", config.adMobInter);
        config.adMobBanner = text(snapshot, "adMobBanner", config.adMobBanner);
        config.adMobNative = text(snapshot, "adMobNative", config.adMobNative);
        config.mopubInter = text(snapshot, "mopubInter", config.mopubInter);
        config.mopubBanner = text(snapshot, "mopubBanner", config.mopubBanner);
        config.privacy = text(snapshot, "privacy", config.privacy);
        config.moreapps = text(snapshot, "moreapps", config.moreapps);
        // Runs only after all seven fields are written, so WelcomeActivity starts with the
        // complete config.
        moveOn();
    }

    @Override
    public void onCancelled(DatabaseError error) {
        // The error is only logged; the app goes on with the config's current values.
        Log.w("AdClickListener", "Reading the user node failed: " + error.getMessage());
        moveOn();
    }

    private static String text(DataSnapshot snapshot, String key, String current) {
        Object value = snapshot.child(key).getValue();
        // A value of any type is kept as its text through String.valueOf.
        return value == null ? current : String.valueOf(value);
    }

    /**
     * Opens WelcomeActivity and finishes the launcher, unless the offline timer already has.
     */
    private void moveOn() {
        // Both callbacks lead here. Returning when the activity is already finishing keeps a
        // second WelcomeActivity from being opened.
        if (activity.isFinishing()) {
            return;
        }
        activity.startActivity(new Intent(activity, WelcomeActivity.class));
        activity.finish();
    }
}
