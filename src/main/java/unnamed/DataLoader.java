package unnamed;

import android.os.Bundle;
import android.os.Parcelable;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads a list page by page through a request built for each page. The request's result carries
 * the page's items under "list" (a parcelable list) and its paging under "page"; the callback gets
 * the page's items and the result. getPageState() tells where the list stands.
 */
public abstract class DataLoader<T> implements RequestManager.RequestListener {

    public static final int STATUS_IDLE = 0;
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_LOADED = 2;
    public static final int STATUS_FAILED = 3;

    private final PageState pageState = new PageState();
    private DataCallbackWithExtra callback;
    private int pageCount;
    private int loadingPage;

    /** The request of one page (1 for the first). */
    protected abstract BaseRequest createRequest(int page);

    public PageState getPageState() {
        return pageState;
    }

    /** The same state as getPageState(). */
    public PageState getResult() {
        return pageState;
    }

    public PageState getPager() {
        return pageState;
    }

    public PageInfo getPageInfo() {
        return pageState.pageInfo != null ? pageState.pageInfo : new PageInfo();
    }

    /** The number of the last page loaded (0 before the first). */
    public int getPageCount() {
        return pageCount;
    }

    public int getStatus() {
        return pageState.getStatus();
    }

    /** Loads the first page again. */
    public void loadData(DataCallbackWithExtra callback, boolean force) {
        refresh(callback, force);
    }

    public void refresh(DataCallbackWithExtra callback, boolean force) {
        pageState.pageIndex = 1;
        send(1, callback, force);
    }

    /** Loads the page after the last one loaded; does nothing once the last page is in. */
    public void loadNext(DataCallbackWithExtra callback) {
        if (pageCount > 0 && !pageState.loadMore) {
            return;
        }
        pageState.pageIndex = -1;
        PageInfo info = pageState.pageInfo;
        send(info != null && info.nextPage > 0 ? info.nextPage : pageCount + 1, callback, false);
    }

    /** Loads the next page, as after a failed page the footer asks. */
    public void load(DataCallbackWithExtra callback) {
        loadNext(callback);
    }

    private void send(int page, DataCallbackWithExtra callback, boolean force) {
        this.callback = callback;
        if (pageState.status == STATUS_LOADING) {
            return;
        }
        loadingPage = page;
        pageState.status = STATUS_LOADING;
        BaseRequest request = createRequest(page);
        request.setForce(force);
        RequestSender.getInstance().sendRequest(request, this);
    }

    @Override
    public void onRequestFinished(Request request, Bundle resultData) {
        pageState.status = STATUS_LOADED;
        if (resultData == null) {
            resultData = new Bundle();
        }
        resultData.setClassLoader(getClass().getClassLoader());
        pageCount = loadingPage;
        pageState.update((PageInfo) resultData.getParcelable("page"));
        ArrayList<Parcelable> list = resultData.getParcelableArrayList("list");
        List items = list != null ? list : new ArrayList();
        if (callback != null) {
            callback.onSuccess(items, resultData);
        }
    }

    @Override
    public void onRequestError(Request request, Bundle resultData, int errorCode, int errorType, String message) {
        pageState.status = STATUS_FAILED;
        if (callback != null) {
            callback.onFailure(errorCode, message);
        }
    }
}
