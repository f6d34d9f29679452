/*
 * Orders ApplicationInfo objects alphabetically by their user-visible label, ignoring case, using
 * the package manager reached through the loading task's activity.
 */
package app.ui.listeners;

import android.content.pm.ApplicationInfo;

import melvivio.voicealerts.callernameannouncer.activity.InstalledAppsActivity;

import java.util.Comparator;

/**
 * Compares the labels of 2 apps, ignoring case.
 */
public class AppLabelComparator implements Comparator {

    public final InstalledAppsActivity.LoadAppsTask task;

    public AppLabelComparator(InstalledAppsActivity.LoadAppsTask loadAppsTask) {
        task = loadAppsTask;
    }

    @Override
    public int compare(Object first, Object second) {

        // Both arguments are cast, so anything that is not an ApplicationInfo throws
        // ClassCastException. Labels are loaded again on every comparison; for example, "maps"
        // sorts before "Notes" because case is ignored.
        return ((ApplicationInfo) first)
                .loadLabel(task.activity.packageManager)
                .toString()
                .compareToIgnoreCase(((ApplicationInfo) second)
                        .loadLabel(task.activity.packageManager)
                        .toString());
    }
}
