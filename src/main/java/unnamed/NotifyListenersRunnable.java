/*
 * Runs on the UI thread for CacheModel.notifyListenersAsync and hands the new data to each
 * listener registered under the key, skipping null entries. A key with no listeners does nothing.
 */
package unnamed;

import java.util.List;

final class NotifyListenersRunnable implements Runnable {
    final CacheModel model;
    final String key;
    final Object data;

    NotifyListenersRunnable(CacheModel callback, String key, Object newData) {
        this.model = callback;
        this.key = key;
        this.data = newData;
    }

    @Override
    public final void run() {
        List<ModelListener> list = (List) this.model.listenerMap.get(this.key);
        if (list != null) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                ModelListener listener = list.get(i);
                if (listener != null) {
                    listener.onModelChanged(this.data);
                }
            }
        }
    }
}
