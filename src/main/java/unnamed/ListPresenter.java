package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.sns.base.template.ListDataFragment;

import java.util.List;

/**
 * Runs the list of a ListDataFragment: it loads the first page of the current loader into the
 * adapter (showing the loading state first when asked), appends the next page when the list is
 * scrolled near its end, and tells the page what came (onDataLoaded), that nothing came
 * (reloadData) or that loading failed (onError).
 */
public class ListPresenter<T, A extends BaseListAdapter<T>> implements DataCallbackWithExtra<List<T>, Bundle>, AbsListView.OnScrollListener {

    /** The loader the list currently reads from; a page may switch loaders. */
    public final class LoaderHolder {
        public DataLoader current;

        public void setCurrent(DataLoader loader) {
            current = loader;
        }

        /** Loads the current loader's next page. */
        public void reload() {
            if (current != null) {
                appending = true;
                current.loadNext(ListPresenter.this);
            }
        }

        /** Loads the next page if the list has one waiting. */
        public void resume() {
            if (current != null && loadEnabled && current.getPageState().loadMore) {
                reload();
            }
        }
    }

    /** The list's paging footer state: whether more can be loaded. */
    public final class PageBar {
        public boolean hasMore;

        public void refresh() {
            hasMore = loader.current != null && PageInfo.hasNext(loader.current.getPageInfo());
        }
    }

    public final ListDataFragment<T, A> fragment;
    public final ListView listView;
    public A adapter;
    /** The same adapter, under the names some pages use. */
    public A list;
    public A dataAdapter;
    public final LoaderHolder loader = new LoaderHolder();
    public final PageBar pageBar = new PageBar();
    public boolean loadingState = true;
    public boolean emptyState = true;
    public View emptyView;
    public PtrRefreshHandler2 scrollHandler;
    private AbsListView.OnScrollListener scrollListener;
    private boolean loadEnabled = true;
    private boolean appending;
    private boolean clearOnLoad = true;

    public ListPresenter(ListDataFragment<T, A> fragment, ListView listView) {
        this.fragment = fragment;
        this.listView = listView;
        listView.setOnScrollListener(this);
    }

    public void setAdapter(A adapter) {
        this.adapter = adapter;
        this.list = adapter;
        this.dataAdapter = adapter;
        listView.setAdapter(adapter);
    }

    /** Adds a view above the rows; data is what the list reports for that position. */
    public void addHeader(View header, Object data) {
        listView.addHeaderView(header, data, false);
    }

    public void setEmptyView(View view, Object tag) {
        emptyView = view;
        view.setTag(tag);
        listView.addFooterView(view, null, false);
        view.setVisibility(View.GONE);
    }

    public void setScrollHandler(PtrRefreshHandler2 handler) {
        scrollHandler = handler;
    }

    public void setScrollListener(AbsListView.OnScrollListener listener) {
        scrollListener = listener;
    }

    public void setDataLoader(DataLoader loader) {
        this.loader.setCurrent(loader);
    }

    public void setRequest(RequestBuilder request) {
        setDataLoader(new ListLoader(request));
    }

    /** Whether scrolling near the end loads the next page. */
    public void setLoadEnabled(boolean enabled) {
        loadEnabled = enabled;
    }

    /** Makes the next load replace the rows (true) or add to them. */
    public void requestReload(boolean clear) {
        clearOnLoad = clear;
    }

    /** Loads the first page; showLoading shows the loading state until it comes. */
    public void refresh(boolean showLoading, boolean showEmpty) {
        emptyState = showEmpty;
        if (loader.current == null) {
            return;
        }
        if (showLoading) {
            fragment.showState(NGStateView.State.LOADING, null, 0);
        }
        appending = !clearOnLoad;
        clearOnLoad = true;
        loader.current.refresh(this, true);
    }

    public void refresh(boolean showLoading) {
        refresh(showLoading, emptyState);
    }

    public void load(boolean showLoading, boolean showEmpty) {
        refresh(showLoading, showEmpty);
    }

    public void loadData(boolean showLoading, boolean showEmpty) {
        refresh(showLoading, showEmpty);
    }

    @Override
    public void onSuccess(List<T> items, Bundle extra) {
        if (adapter != null) {
            if (appending) {
                adapter.addItems(items);
            } else {
                adapter.setItems(items);
            }
            adapter.notifyDataSetChanged();
        }
        boolean appended = appending;
        appending = false;
        pageBar.refresh();
        if (scrollHandler != null && fragment.refreshFrame != null) {
            fragment.refreshFrame.refreshComplete();
        }
        fragment.showState(NGStateView.State.CONTENT, null, 0);
        fragment.onDataLoaded(items, extra != null ? extra : new Bundle(), appended);
        int count = adapter != null ? adapter.getCount() : 0;
        if (emptyView != null) {
            emptyView.setVisibility(count == 0 ? View.VISIBLE : View.GONE);
        }
        if (count == 0 && emptyState) {
            fragment.reloadData();
        }
    }

    @Override
    public void onFailure(int code, String message) {
        appending = false;
        if (scrollHandler != null && fragment.refreshFrame != null) {
            fragment.refreshFrame.refreshComplete();
        }
        fragment.onError(code, message);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int first, int visible, int total) {
        if (scrollListener != null) {
            scrollListener.onScroll(view, first, visible, total);
        }
        if (loadEnabled && total > 0 && first + visible >= total - 1 && loader.current != null
                && loader.current.getStatus() != DataLoader.STATUS_LOADING && loader.current.getPageState().loadMore) {
            loader.reload();
        }
    }
}
