package unnamed;

import android.util.SparseArray;

/**
 * The notification handlers of the process by their id (one handler an id).
 */
public final class NotifyRegistry {

    private static final SparseArray<Business> handlers = new SparseArray<Business>();

    private NotifyRegistry() {
    }

    public static synchronized void register(int id, Business business) {
        handlers.put(id, business);
    }

    public static synchronized void unregister(int id) {
        handlers.remove(id);
    }
}
