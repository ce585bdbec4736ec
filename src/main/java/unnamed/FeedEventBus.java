package unnamed;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The feed pages' event bus: a posted object (a loaded topic, say) goes to every registered
 * listener's onEvent. register(listener) adds a listener, unregister(listener) takes it off.
 */
public final class FeedEventBus {
    private static final FeedEventBus INSTANCE = new FeedEventBus();

    private final CopyOnWriteArrayList<EventListener> listeners = new CopyOnWriteArrayList<EventListener>();

    public interface EventListener {
        default void onEvent(Object event) {
        }
    }

    public static FeedEventBus getInstance() {
        return INSTANCE;
    }

    /** The feed's calls and its posting state (FeedDataFactory). */
    public static FeedDataFactory getFeedFactory() {
        return FeedDataFactory.getInstance();
    }

    public void register(EventListener listener) {
        this.listeners.addIfAbsent(listener);
    }

    public void unregister(EventListener listener) {
        this.listeners.remove(listener);
    }

    public void post(Object event) {
        for (EventListener listener : this.listeners) {
            listener.onEvent(event);
        }
    }
}
