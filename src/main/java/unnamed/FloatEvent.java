package unnamed;

/**
 * An event for the floating window service, passed by MessagePump to the listeners of its type.
 */
public final class FloatEvent {

    public enum EventType {
        /** Show the floating icon (NavigateWindow). */
        NAVIGATE
    }

    /** Receives the float events of the types it registered for. */
    public interface Listener {
        void handleFloatEvent(FloatEvent event);
    }

    public final EventType type;

    public FloatEvent(EventType type) {
        this.type = type;
    }
}
