/*
 * Keeps one process-wide instance holding a list of FloatEvent listeners per event type. register
 * and unregister change these lists under the instance lock, so calls from several threads do not
 * interleave.
 */
package unnamed;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;

/**
 * The listeners of float events, by the event type they registered for.
 */
public final class MessagePump {

    private static final MessagePump INSTANCE = new MessagePump();
    private final EnumMap<FloatEvent.EventType, List<FloatEvent.Listener>> listeners =
            new EnumMap<FloatEvent.EventType, List<FloatEvent.Listener>>(FloatEvent.EventType.class);

    private MessagePump() {
    }

    public static MessagePump getInstance() {
        return INSTANCE;
    }

    public synchronized void register(FloatEvent.EventType type, FloatEvent.Listener listener) {
        List<FloatEvent.Listener> list = listeners.get(type);
        if (list == null) {
            list = new ArrayList<FloatEvent.Listener>();
            listeners.put(type, list);
        }
        // A listener already in the list is not added again, so one unregister undoes any number
        // of registrations for that type.
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public synchronized void unregister(FloatEvent.EventType type, FloatEvent.Listener listener) {
        List<FloatEvent.Listener> list = listeners.get(type);
        if (list != null) {
            list.remove(listener);
            // The type's entry is removed once its last listener leaves, so the map holds only
            // types that have listeners.
            if (list.isEmpty()) {
                listeners.remove(type);
            }
        }
    }
}
