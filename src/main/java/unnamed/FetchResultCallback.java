/*
 * Carries a ModelFetcher's result back into the CacheModel that started the fetch. It keeps the
 * key and the hasOldData and isUpdate flags captured in fetchModelInfo, so handleFetchResult can
 * choose between onDataLoaded and onDataUpdated.
 */
package unnamed;

import android.util.Log;

final class FetchResultCallback implements CacheModel.ModelFetcher.FetchCallback {
    final CacheModel callback;
    final String key;
    final boolean hasOldData;
    final boolean isUpdate;

    FetchResultCallback(CacheModel callback, String key, boolean hasOldData, boolean isUpdate) {
        this.callback = callback;
        this.key = key;
        this.hasOldData = hasOldData;
        this.isUpdate = isUpdate;
    }

    /**
     * Null data is passed on unchanged, and handleFetchResult delivers it to the waiting
     * callbacks.
     */
    @Override
    public final void onResult(Object data) {
        if (this.callback.debugEnabled) {
            String tag = this.callback.tag;
            Object[] objArr = new Object[2];
            objArr[0] = this.key;
            objArr[1] = Boolean.valueOf(data == null);
            Log.d(tag, String.format("fetchModelInfo # req %s -- onResult --> is null ? %s", objArr));
        }
        this.callback.handleFetchResult(this.key, this.hasOldData, this.isUpdate, data);
    }
}
