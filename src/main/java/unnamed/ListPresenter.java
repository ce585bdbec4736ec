package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.sns.base.template.ListDataFragment;

import in.srain.cube.views.ptr.PtrFrameLayout;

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
    public ListPtrRefreshHandler scrollHandler;
    private AbsListView.OnScrollListener scrollListener;
    private boolean loadEnabled = true;
    private boolean appending;
    private boolean clearOnLoad = true;

    /** The page, when the presenter runs without a ListDataFragment (attachView(FeedListView)). */
    public FeedListView<T> view;
    public final ViewHolder viewHolder = new ViewHolder();

    /** The views of that page, as FeedListSubFragment reads them. */
    public final class ViewHolder {
        public PtrFrameLayout getRefreshLayout() {
            return refreshLayout();
        }
    }

    public ListPresenter(ListDataFragment<T, A> fragment, ListView listView) {
        this.fragment = fragment;
        this.listView = listView;
        listView.setOnScrollListener(this);
    }

    /** A presenter whose page gives its views through attachView(FeedListView). */
    public ListPresenter() {
        this.fragment = null;
        this.listView = null;
    }

    private ListView list() {
        return listView != null ? listView : (view != null ? view.getListView() : null);
    }

    private PtrFrameLayout refreshLayout() {
        return fragment != null ? fragment.refreshFrame : (view != null ? view.getRefreshLayout() : null);
    }

    private void showState(NGStateView.State state) {
        if (fragment != null) {
            fragment.showState(state, null, 0);
        } else if (view != null && view.getStateView() != null) {
            view.getStateView().setState(state);
        }
    }

    public void attachView(FeedListView<T> page) {
        this.view = page;
        ListView pageList = page.getListView();
        if (pageList != null) {
            pageList.setOnScrollListener(this);
        }
    }

    public void setRefreshHandler(ListPtrRefreshHandler handler) {
        setScrollHandler(handler);
        PtrFrameLayout frame = refreshLayout();
        if (frame != null) {
            frame.setPtrHandler(handler);
        }
    }

    /** No load was possible (no network): the page hears a failure with this message. */
    public void onNoNetwork(String message) {
        onFailure(-1, message);
    }

    /** Loads the first page again; the location is already in the request's parameters. */
    public void reloadWithLocation(String location) {
        refresh(false);
    }

    /** Shows items that did not come from a load (a cache) without telling the page. */
    public void showData(List<T> items, Bundle extra) {
        if (adapter != null) {
            adapter.setItems(items);
            adapter.notifyDataSetChanged();
        }
        showState(NGStateView.State.CONTENT);
    }

    public void setAdapter(A adapter) {
        this.adapter = adapter;
        this.list = adapter;
        this.dataAdapter = adapter;
        list().setAdapter(adapter);
    }

    /** Adds a view above the rows; data is what the list reports for that position. */
    public void addHeader(View header, Object data) {
        list().addHeaderView(header, data, false);
    }

    public void setEmptyView(View view, Object tag) {
        emptyView = view;
        view.setTag(tag);
        list().addFooterView(view, null, false);
        view.setVisibility(View.GONE);
    }

    public void setScrollHandler(ListPtrRefreshHandler handler) {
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
            showState(NGStateView.State.LOADING);
        }
        if (view != null) {
            view.onLoadStart();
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
        if (scrollHandler != null && refreshLayout() != null) {
            refreshLayout().refreshComplete();
        }
        showState(NGStateView.State.CONTENT);
        if (fragment != null) {
            fragment.onDataLoaded(items, extra != null ? extra : new Bundle(), appended);
        } else if (view != null) {
            view.onDataLoaded(items, extra != null ? extra : new Bundle(), appended);
        }
        int count = adapter != null ? adapter.getCount() : 0;
        if (emptyView != null) {
            emptyView.setVisibility(count == 0 ? View.VISIBLE : View.GONE);
        }
        if (count == 0 && emptyState) {
            if (fragment != null) {
                fragment.reloadData();
            } else if (view != null) {
                view.onLoadMore();
            }
        }
    }

    @Override
    public void onFailure(int code, String message) {
        appending = false;
        if (scrollHandler != null && refreshLayout() != null) {
            refreshLayout().refreshComplete();
        }
        if (fragment != null) {
            fragment.onError(code, message);
        } else if (view != null) {
            view.onLoadError(code, message);
        }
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
