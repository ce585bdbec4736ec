package unnamed;

/**
 * Hears of a change of the model kept under the key it registered for in a CacheModel.
 */
public interface ModelListener<T> {
    void onModelChanged(T data);
}
