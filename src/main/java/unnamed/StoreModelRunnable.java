/*
 * UI-thread step after a local load: it answers the key's waiting callbacks with onDataLoaded,
 * then stores the data in the CacheModel memory cache.
 */
package unnamed;

final class StoreModelRunnable implements Runnable {
    final LoadModelRunnable task;
    final Object data;

    StoreModelRunnable(LoadModelRunnable task, Object object) {
        this.task = task;
        this.data = object;
    }

    @Override
    public final void run() {
        // Callbacks run before the put, so a callback that reloads the same key still misses
        // memory.
        this.task.model.invokeCallbacks(this.task.key, this.data, false);
        this.task.model.memoryCache.put(this.task.key, this.data);
    }
}
