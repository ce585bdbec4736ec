/*
 * Process-wide list of StatManager listeners that hear every category's events; register adds a
 * listener under the class lock.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The hooks registered to hear every category's events.
 */
final class ListenerRegistry {
    static final List<StatManager.BaseListener> listeners = new ArrayList<>();

    private ListenerRegistry() {
    }

    static synchronized void register(StatManager.BaseListener listener) {
        // contains compares with equals, so registering an equal listener again is ignored.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }
}
