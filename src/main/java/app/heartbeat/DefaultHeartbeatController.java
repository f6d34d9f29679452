/*
 * Decides, per call, which heartbeat kinds are due today: the SDK tag passed in, the shared
 * "fire-global" tag, both, or neither. Both checks go to the one HeartbeatStorage instance reached
 * through a lazily wrapped provider. Each check that answers yes also records the current time, so
 * a second call on the same day with the same tag gets NONE.
 */
package app.heartbeat;

import android.content.Context;

import com.google.firebase.components.Lazy;
import com.google.firebase.inject.Provider;

import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DefaultHeartbeatController implements HeartbeatController {
    public static final int DEFAULT_FLAGS;
    public Provider<HeartbeatStorage> heartbeatProvider;

    static {
        DEFAULT_FLAGS = 0;
    }

    public DefaultHeartbeatController(Context ctx, Set<HeartbeatService> sdkHeartbeatServices) {
        // Wrapping the provider in Lazy means the storage singleton is fetched on the first get()
        // and reused afterwards.
        this.heartbeatProvider = new Lazy<>(new HeartbeatInfoProvider(ctx));
        new ThreadPoolExecutor(0, 1, 30L, TimeUnit.SECONDS, new LinkedBlockingQueue(), HeartbeatThreadFactory.INSTANCE);
    }

    @Override
    public HeartbeatResult checkHeartbeat(String heartbeatTag) {
        HeartbeatResult result;
        long now = System.currentTimeMillis();
        // The SDK tag is checked first; because shouldSend stores the timestamp whenever it
        // returns true, a second check for the same tag on the same day returns false.
        boolean sdkHeartbeat = this.heartbeatProvider.get().shouldSend(heartbeatTag, now);
        HeartbeatStorage storage = this.heartbeatProvider.get();
        synchronized (storage) {
            boolean shouldSendGlobal = storage.shouldSend("fire-global", now);
            // Example: the first call of the day with tag "x" finds both tags due and gives
            // COMBINED (code 3); a later call that day with a new tag "y" finds only the SDK tag
            // due and gives SDK (code 1).
            if (sdkHeartbeat && shouldSendGlobal) {
                result = HeartbeatResult.COMBINED;
            } else if (shouldSendGlobal) {
                result = HeartbeatResult.GLOBAL;
            } else if (sdkHeartbeat) {
                result = HeartbeatResult.SDK;
            } else {
                result = HeartbeatResult.NONE;
            }
        }
        return result;
    }
}
