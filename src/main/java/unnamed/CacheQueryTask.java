/*
 * Looks up a cached list for a request using a key from TopicCacheHelper, then hands the result to
 * CacheResultTask through TaskRunner.runOnUiThread, so the callback runs on the UI thread.
 */
package unnamed;

import java.util.List;

public final class CacheQueryTask implements Runnable {
    final TopicCacheHelper cache;
    final RequestBuilder request;
    final Class type;
    final LoadCallback callback;

    public CacheQueryTask(TopicCacheHelper cache, RequestBuilder request, Class type, LoadCallback callback) {
        this.cache = cache;
        this.request = request;
        this.type = type;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Stays null when building the key or reading the list throws, so the callback then
        // receives null.
        List cachedRsults = null;
        try {
            CacheKey cacheKey = TopicCacheHelper.buildCacheKey(this.request);
            cachedRsults = CacheDatabaseProvider.getDatabase().getList(cacheKey, this.type);
        } catch (Exception e) {
            Logger.error(TopicCacheHelper.TAG + " findCacheData error");
        }
        TaskRunner.runOnUiThread(new CacheResultTask(this, cachedRsults));
    }
}
