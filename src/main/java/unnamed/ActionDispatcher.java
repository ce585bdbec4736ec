package unnamed;

/**
 * Hands a view's action to the listener that a row registered for it.
 */
public final class ActionDispatcher {
    public interface ActionListener {
        void onAction(Object o);
    }

    private ActionDispatcher() {
    }
}
