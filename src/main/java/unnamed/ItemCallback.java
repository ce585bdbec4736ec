package unnamed;

/** Told of an action on a list item: the action, then the item's data (its position). */
public interface ItemCallback<T> {
    void callback(T action, Object data);
}
