package unnamed;

import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

/**
 * Loads the pages of one community call: each page posts the call's parameters with the page
 * asked for. A call whose answers are cached (TopicCacheHelper gives it a cache key: the feed's
 * lists) keeps its first page as the cached list.
 */
public class ListLoader<T> extends DataLoader<T> {
    public final RequestBuilder request;

    private final ListRequest<T> paging = new ListRequest<T>(this);

    public ListLoader(RequestBuilder request) {
        this.request = request;
    }

    /** This loader's paging (FeedListSubFragment resets it before each load). */
    public ListRequest<T> getPaging() {
        return paging;
    }

    @Override
    public void onRequestFinished(Request r, Bundle resultData) {
        CacheKey key = TopicCacheHelper.buildCacheKey(request);
        if (getPageState().pageIndex == 1 && resultData != null && !key.key.isEmpty()) {
            resultData.setClassLoader(getClass().getClassLoader());
            CacheDatabaseProvider.getDatabase().replace(key, request.resultType, resultData.getParcelableArrayList("list"));
        }
        super.onRequestFinished(r, resultData);
    }

    @Override
    protected BaseRequest createRequest(int page) {
        return request.newRequest(page);
    }
}
