/*
 * Builds the heartbeat controller from a component container, handing it the app Context and the
 * set of registered HeartbeatService instances; INSTANCE is a shared, stateless factory.
 */
package app.heartbeat;

import android.content.Context;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

public final class HeartbeatComponentFactory implements ComponentFactory<HeartbeatController> {
    public static final HeartbeatComponentFactory INSTANCE = new HeartbeatComponentFactory();

    @Override
    public final HeartbeatController create(ComponentContainer container) {
        return new DefaultHeartbeatController(container.get(Context.class), container.setOf(HeartbeatService.class));
    }
}
