package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages that are registered to hear app events while they are resumed.
 */
public final class EventBus {
    private static final EventBus INSTANCE = new EventBus();
    private final List<Object> subscribers = new ArrayList<Object>();

    private EventBus() {
    }

    public static EventBus getInstance() {
        return INSTANCE;
    }

    /** Registering twice keeps one entry. */
    public synchronized void register(Object subscriber) {
        if (subscriber != null && !subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    public synchronized void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public synchronized boolean isRegistered(Object subscriber) {
        return subscribers.contains(subscriber);
    }
}
