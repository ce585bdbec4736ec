package unnamed;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The request callbacks of list pages that are still waiting for their answers. A callback is
 * kept weakly: registering never holds a page that was closed.
 */
public final class CallbackRegistry {
    private static final Set<Object> CALLBACKS = Collections.newSetFromMap(new WeakHashMap<Object, Boolean>());

    private CallbackRegistry() {
    }

    public static synchronized void register(Object callback) {
        CALLBACKS.add(callback);
    }

    public static synchronized boolean isRegistered(Object callback) {
        return CALLBACKS.contains(callback);
    }
}
