package unnamed;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The feed pages' event bus: a posted object (a loaded topic, say) goes to every registered
 * listener's onEvent. a() is the same bus as getInstance(); a(listener) registers, b(listener)
 * unregisters.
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

    public static FeedEventBus a() {
        return INSTANCE;
    }

    public void a(EventListener listener) {
        this.listeners.addIfAbsent(listener);
    }

    public void b(EventListener listener) {
        this.listeners.remove(listener);
    }

    public void post(Object event) {
        for (EventListener listener : this.listeners) {
            listener.onEvent(event);
        }
    }
}
