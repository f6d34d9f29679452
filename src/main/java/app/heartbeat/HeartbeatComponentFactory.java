package app.heartbeat;

import android.content.Context;

import j7.e0_2;
import j7.o_2;
import j7.p_2;

public final class HeartbeatComponentFactory implements p_2 {
    public static final HeartbeatComponentFactory INSTANCE = new HeartbeatComponentFactory();

    /**
     * The container must be an e0_2, or the cast throws ClassCastException.
     */
    @Override
    public final Object a(o_2 container) {
        return new DefaultHeartbeatController(((e0_2) container).a(Context.class), ((e0_2) container).b(HeartbeatService.class));
    }
}
