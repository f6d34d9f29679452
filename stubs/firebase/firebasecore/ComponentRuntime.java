/* Stand-in for Firebase's component runtime (no Firebase SDK here): the components of one app. */
package firebasecore;

import android.content.Context;

import app.heartbeat.HeartbeatComponentFactory;
import app.heartbeat.HeartbeatController;
import app.heartbeat.HeartbeatService;

import database.DatabaseComponent;

import f8.b_2;
import j7.a0_2;
import j7.e0_2;
import j7.o_2;
import j7.p_2;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Each component is built by its factory on first request, then shared. The app's Context is one
 * of them.
 */
public final class ComponentRuntime {
    private final Map<Class<?>, b_2<Object>> components = new HashMap<>();

    ComponentRuntime(final FirebaseApp app, Context context) {
        e0_2 container = new e0_2(
                Collections.<Class<?>, Object>singletonMap(Context.class, context),
                Collections.<Class<?>, Set<?>>singletonMap(HeartbeatService.class, Collections.<HeartbeatService>emptySet()));
        register(Context.class, new p_2() {
            @Override
            public Object a(o_2 dependencies) {
                return dependencies.a(Context.class);
            }
        }, container);
        register(HeartbeatController.class, HeartbeatComponentFactory.INSTANCE, container);
        register(DatabaseComponent.class, new p_2() {
            @Override
            public Object a(o_2 dependencies) {
                return new DatabaseComponent(app);
            }
        }, container);
    }

    private void register(Class<?> type, final p_2 factory, final o_2 container) {
        components.put(type, new a0_2<Object>(new b_2<Object>() {
            @Override
            public Object get() {
                return factory.a(container);
            }
        }));
    }

    /**
     * The component of the type, or null when the app has none.
     */
    public <T> T get(Class<T> type) {
        b_2<Object> provider = components.get(type);
        return provider == null ? null : type.cast(provider.get());
    }
}
