/*
 * Background step of CacheModel.loadModelInfo. It reads the key's data from local storage and, if
 * any is found, posts it to the UI thread to answer the waiting callbacks and fill the memory
 * cache. It then fetches remotely when nothing was found or a refresh was requested.
 */
package unnamed;

import android.util.Log;

final class LoadModelRunnable implements Runnable {
    final CacheModel model;
    final CacheModel.ModelFetcher fetcher;
    final String key;
    final boolean forceRefresh;

    LoadModelRunnable(CacheModel model, CacheModel.ModelFetcher fetcher, String key,
            boolean forceRefresh) {
        this.model = model;
        this.fetcher = fetcher;
        this.key = key;
        this.forceRefresh = forceRefresh;
    }

    @Override
    public final void run() {
        boolean z = false;
        Object data = this.fetcher.loadFromModel();
        if (data != null) {
            if (this.model.debugEnabled) {
                Log.d(this.model.tag, String.format("loadModelInfo # load data from model: %s", this.key));
            }
            TaskRunner.runOnUiThread(new StoreModelRunnable(this, data));
        }
        // Local data found with forceRefresh true gives fetchModelInfo with hasOldData true and
        // isUpdate true. No local data gives hasOldData false and isUpdate equal to forceRefresh.
        if (this.forceRefresh || data == null) {
            CacheModel cacheModel = this.model;
            CacheModel.ModelFetcher modelFetcher = this.fetcher;
            if (data != null) {
                z = true;
            }
            cacheModel.fetchModelInfo(modelFetcher, z, this.forceRefresh);
        }
    }
}
