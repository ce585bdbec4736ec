/*
 * A two-level cache for model objects keyed by string. A 64-entry in-memory LRU sits in front of a
 * local load and a remote fetch, both supplied by a ModelFetcher. loadModelInfo answers from
 * memory when it can; otherwise it queues the caller's callback under the key and runs
 * LoadModelRunnable in the background. That runnable loads local data, stores it through
 * StoreModelRunnable on the UI thread, and calls fetchModelInfo when data is missing or a refresh
 * is asked for. FetchResultCallback routes the fetch result to handleFetchResult, which drains the
 * queued callbacks. Key-scoped ModelListeners are notified separately on the UI thread through
 * notifyListenersAsync.
 */
package unnamed;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class CacheModel<T> {
    /**
     * Read once at construction, so debug logging is fixed per instance.
     */
    public final boolean debugEnabled = Logger.isDebugEnabled();
    /**
     * Plain HashMap, read on the UI thread by NotifyListenersRunnable.
     */
    protected Map<String, List<ModelListener<T>>> listenerMap = new HashMap<>();
    protected final SizedLruCache<String, T> memoryCache = new SizedLruCache<>(64);
    /**
     * A key is present while a load or fetch for it is in flight. Later requests for the same key
     * join its list instead of starting another load.
     */
    protected final ConcurrentHashMap<String, List<GroupInfoCallback<T>>> pendingCallbacks = new ConcurrentHashMap<>();
    /**
     * Set by calling an overridable method during construction. A subclass override therefore runs
     * before the subclass's own fields are initialised and must not rely on them.
     */
    public final String tag = getTag();

    /**
     * Supplies the per-key operations. getKey names the cache entry, loadFromModel reads local
     * data on a background thread, fetch gets fresh data and reports it through FetchCallback, and
     * isCancelled lets loadModelInfo answer null at once.
     */
    public static abstract class ModelFetcher<T> {
        ModelFetcher() {
        }

        public interface FetchCallback<T> {
            void onResult(T t);
        }

        abstract void fetch(boolean isUpdate, FetchCallback<T> fetchCallback);

        abstract String getKey();

        abstract boolean isCancelled();

        abstract T loadFromModel();
    }

    /**
     * Called after a first load even when the data is null. After an update it is called only when
     * both the new value and the cached value are non-null and differ by equals.
     */
    protected abstract void onModelUpdated(T t);

    protected String getTag() {
        return "AbsCacheModel";
    }

    private CacheModel() {
    }

    /**
     * The only constructor subclasses can reach; the byte argument is not used.
     */
    protected CacheModel(byte b) {
        this();
    }

    /**
     * Adding the same listener twice under one key has no effect.
     */
    public final void addListener(String key, ModelListener<T> listener) {
        List<ModelListener<T>> list = this.listenerMap.get(key);
        if (list == null) {
            list = new ArrayList<>();
            this.listenerMap.put(key, list);
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    /**
     * The key's entry is dropped once its last listener is removed.
     */
    public final void removeListener(String key, ModelListener<T> listener) {
        List<ModelListener<T>> list = this.listenerMap.get(key);
        if (list != null) {
            list.remove(listener);
            if (list.isEmpty()) {
                this.listenerMap.remove(key);
            }
        }
    }

    protected final void notifyListenersAsync(String key, T newData) {
        TaskRunner.runOnUiThread(new NotifyListenersRunnable(this, key, newData));
    }

    /**
     * A cancelled fetcher gets onDataLoaded(null) at once. A memory hit gets onDataLoaded
     * immediately; if needRefresh is set, the same callback is also queued and later gets
     * onDataUpdated from the fetch. A miss while the key is pending only queues the callback.
     */
    protected final void loadModelInfo(ModelFetcher<T> modelFetcher, boolean needRefresh, GroupInfoCallback<T> callback) {
        if (modelFetcher.isCancelled()) {
            dispatchCallback(null, false, callback);
            return;
        }
        String key = modelFetcher.getKey();
        T modelInfo = this.memoryCache.get(key);
        if (modelInfo != null) {
            if (this.debugEnabled) {
                Log.d(this.tag, String.format("loadModelInfo # hit memory cache by key: %s", key));
            }
            dispatchCallback(modelInfo, false, callback);
            if (needRefresh) {
                addCallback(key, callback);
                fetchModelInfo(modelFetcher, true, true);
                return;
            }
            return;
        }
        if (this.pendingCallbacks.containsKey(key)) {
            if (this.debugEnabled) {
                Log.d(this.tag, "loadModelInfo # last request still in process, wait > " + key);
            }
            addCallback(key, callback);
            return;
        }
        addCallback(key, callback);
        // The callback is queued before the task starts, so the pending entry exists and later
        // requests for this key wait on it.
        TaskRunner.runInBackground(new LoadModelRunnable(this, modelFetcher, key, needRefresh));
    }

    /**
     * hasOldData tells handleFetchResult whether callers already received data, and isUpdate
     * selects onDataUpdated over onDataLoaded.
     */
    final void fetchModelInfo(ModelFetcher<T> modelFetcher, boolean hasOldData, boolean isUpdate) {
        String key = modelFetcher.getKey();
        if (this.debugEnabled) {
            Log.d(this.tag, String.format("fetchModelInfo # try fetch from executor: %s", key));
        }
        modelFetcher.fetch(isUpdate, new FetchResultCallback(this, key, hasOldData, isUpdate));
    }

    /**
     * The memory cache is compared against here but never written, so the value in memory stays as
     * it was after a fetch.
     */
    protected final void handleFetchResult(String key, boolean hasOldData, boolean isUpdate, T newData) {
        if (hasOldData) {
            if (isUpdate) {
                if (this.debugEnabled) {
                    Log.d(this.tag, "handleFetchResult > invokeCallbacks > onDataUpdated > " + key);
                }
                invokeCallbacks(key, newData, true);
                T oldData = this.memoryCache.get(key);
                if (!(newData == null || oldData == null || oldData.equals(newData))) {
                    onModelUpdated(newData);
                }
            } else {
                if (this.debugEnabled) {
                    Log.d(this.tag, "handleFetchResult > can not be run here > " + key);
                }
                invokeCallbacks(key, newData, false);
            }
        } else if (this.debugEnabled) {
            Log.d(this.tag, "handleFetchResult > invokeCallbacks > onDataLoaded & updateGroupModel > " + key);
            invokeCallbacks(key, newData, false);
            onModelUpdated(newData);
        } else {
            invokeCallbacks(key, newData, false);
            onModelUpdated(newData);
        }
    }

    /**
     * Null callbacks are not queued, so a request without a callback does not mark the key as
     * pending.
     */
    private void addCallback(String key, GroupInfoCallback<T> callback) {
        if (callback != null) {
            List<GroupInfoCallback<T>> callbacks = this.pendingCallbacks.get(key);
            if (callbacks == null) {
                callbacks = new ArrayList<>();
                this.pendingCallbacks.put(key, callbacks);
            }
            callbacks.add(callback);
        }
    }

    /**
     * The key's list is removed before any callback runs. A callback that requests the same key
     * again therefore starts a new load instead of joining the finished one. A key with no list
     * does nothing.
     */
    protected final void invokeCallbacks(String key, T data, boolean isUpdate) {
        if (this.debugEnabled) {
            Log.d(this.tag, String.format("invokeCallbacks > key %s", key));
        }
        if (this.pendingCallbacks.containsKey(key)) {
            List<GroupInfoCallback<T>> callbacks = this.pendingCallbacks.remove(key);
            if (callbacks != null) {
                int size = callbacks.size();
                if (this.debugEnabled) {
                    Log.d(this.tag, String.format("invokeCallbacks > start loop callbacks: %d", Integer.valueOf(size)));
                }
                for (int i = 0; i < size; i++) {
                    dispatchCallback(data, isUpdate, callbacks.get(i));
                }
            }
        }
        if (this.debugEnabled) {
            Log.d(this.tag, "invokeCallbacks > end > " + key);
        }
    }

    /**
     * Null callbacks are skipped. isUpdate selects onDataUpdated; otherwise onDataLoaded is
     * called.
     */
    private static void dispatchCallback(Object data, boolean isUpdate, GroupInfoCallback callback) {
        if (callback != null) {
            if (isUpdate) {
                callback.onDataUpdated(data);
            } else {
                callback.onDataLoaded(data);
            }
        }
    }
}
