/*
 * Runs on a broadcast and, after a short delay, starts AnnouncerService unless a running service
 * already carries its class name; the delayed check runs on a Handler bound to the thread that
 * delivered the broadcast.
 */
package melvivio.voicealerts.callernameannouncer.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import melvivio.voicealerts.callernameannouncer.service.AnnouncerService;

public class BootCompletedReceiver extends BroadcastReceiver {
    @Override // android.content.BroadcastReceiver
    public void onReceive(final Context context, Intent intent) {
        // Waits 100 ms, then starts AnnouncerService unless it is already listed among the
        // running services. Any failure is logged and the boot broadcast is otherwise ignored.
        new Handler().postDelayed(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                try {
                    boolean running = false;
                    // Integer.MAX_VALUE lifts the cap on how many running services are listed;
                    // full class names are compared, so a match anywhere in the list marks the
                    // service as running.
                    for (ActivityManager.RunningServiceInfo runningServiceInfo : ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningServices(Integer.MAX_VALUE)) {
                        if (AnnouncerService.class.getName().equals(runningServiceInfo.service.getClassName())) {
                            running = true;
                        }
                    }
                    if (!running) {
                        // The start intent names only the service class and carries no extras.
                        Intent intent2 = new Intent(context, AnnouncerService.class);
                        context.startService(intent2);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 100L);
    }
}
