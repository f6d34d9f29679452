/*
 * Supplies the single static HeartbeatStorage, creating it from the given context on first
 * request. Creation and reads happen under the HeartbeatStorage class lock, so concurrent first
 * calls still end up with one instance.
 */
package app.heartbeat;

import android.content.Context;

import com.google.firebase.inject.Provider;

public final class HeartbeatInfoProvider implements Provider<HeartbeatStorage> {
    public final Context applicationContext;

    public HeartbeatInfoProvider(Context ctx) {
        this.applicationContext = ctx;
    }

    @Override
    public final HeartbeatStorage get() {
        Context context = this.applicationContext;
        HeartbeatStorage heartbeatStorage;
        synchronized (HeartbeatStorage.class) {
            if (HeartbeatStorage.instance == null) {
                HeartbeatStorage.instance = new HeartbeatStorage(context);
            }
            heartbeatStorage = HeartbeatStorage.instance;
        }
        return heartbeatStorage;
    }
}
