package app.heartbeat;

import java.util.concurrent.ThreadFactory;

/**
 * Single shared factory with no state, so every caller can use INSTANCE.
 */
public final class HeartbeatThreadFactory implements ThreadFactory {
    public static final HeartbeatThreadFactory INSTANCE = new HeartbeatThreadFactory();

    @Override
    public final Thread newThread(Runnable runnable) {
        // reading the static field makes sure the controller class is initialized
        int defaultFlags = DefaultHeartbeatController.DEFAULT_FLAGS;
        // Every thread gets the same fixed name, so names alone don't tell threads apart.
        return new Thread(runnable, "heartbeat-information-executor");
    }
}
