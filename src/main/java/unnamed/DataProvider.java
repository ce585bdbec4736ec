package unnamed;

import android.os.Bundle;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads a list page by page: each load sends the request of the next page and hands the parsed
 * page to the callback; the pages loaded so far are kept in getData().
 */
public abstract class DataProvider<T> implements RequestManager.RequestListener {

    public static final int STATUS_IDLE = 0;
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_LOADED = 2;
    public static final int STATUS_FAILED = 3;

    public PageInfo pageInfo;
    public boolean hasMore;
    /** True when the last page was appended to earlier ones. */
    public boolean append;

    private T data;
    private int status = STATUS_IDLE;
    private int loadingPage;
    private int pageCount;
    private LoadCallback callback;

    protected abstract Request createRequest(int page);

    protected abstract Object parse(Bundle result);

    /** What runs this provider's requests; null for the operation registered for the request's type. */
    protected Operations.RequestHandler getHandler() {
        return null;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    /** The page info of the last answer. */
    public PageInfo getResult() {
        return pageInfo != null ? pageInfo : new PageInfo();
    }

    public int getStatus() {
        return status;
    }

    /** The number of the last page loaded (1 for the first). */
    public int getPageCount() {
        return pageCount;
    }

    public T getData() {
        return data;
    }

    public boolean isEmpty() {
        return data == null || (data instanceof List && ((List) data).isEmpty());
    }

    public boolean isFirstPage() {
        return loadingPage <= 1;
    }

    /**
     * The state a load would start from, for the callback that asks.
     */
    public int resolveState(LoadCallback callback) {
        this.callback = callback;
        return status;
    }

    /** Starts again from the first page. */
    public final void loadData(LoadCallback callback) {
        refresh(callback);
    }

    public final int refresh(LoadCallback callback) {
        pageInfo = null;
        pageCount = 0;
        data = null;
        hasMore = false;
        status = STATUS_IDLE;
        return load(callback);
    }

    /**
     * Returns 1 when the first page is requested, 2 for a later page, 0 when nothing is requested
     * (a load runs already, or no page is left).
     */
    public int load(LoadCallback callback) {
        this.callback = callback;
        if (status == STATUS_LOADING) {
            return 0;
        }
        int page;
        if (pageCount == 0) {
            page = 1;
        } else {
            PageInfo info = getPageInfo();
            if (info == null || !info.hasNext()) {
                return 0;
            }
            page = info.nextPage > 0 ? info.nextPage : pageCount + 1;
        }
        loadingPage = page;
        status = STATUS_LOADING;
        Request request = createRequest(page);
        Operations.RequestHandler handler = getHandler();
        if (handler != null) {
            RequestManager.getInstance(cn.brivovia.framework.BrivoViaClientApplication.getInstance()).execute(request, handler, this);
        } else {
            RequestSender.getInstance().sendRequest(request, this);
        }
        return page == 1 ? 1 : 2;
    }

    @Override
    public void onRequestFinished(Request request, Bundle resultData) {
        status = STATUS_LOADED;
        if (resultData == null) {
            resultData = new Bundle();
        }
        resultData.setClassLoader(PageInfo.class.getClassLoader());
        PageInfo page = resultData.getParcelable("page");
        if (page != null) {
            pageInfo = page;
        }
        Object result = parse(resultData);
        pageCount = loadingPage;
        append = loadingPage > 1;
        PageInfo info = getPageInfo();
        hasMore = info != null && info.hasNext();
        if (append && data instanceof List && result instanceof List) {
            List merged = new ArrayList((List) data);
            merged.addAll((List) result);
            data = (T) merged;
        } else {
            data = (T) result;
        }
        if (callback != null) {
            callback.onCompleted(result);
        }
    }

    @Override
    public void onRequestError(Request request, Bundle resultData, int errorCode, int errorType, String message) {
        status = STATUS_FAILED;
        if (callback != null) {
            callback.onFailed(errorCode, message);
        }
    }
}
