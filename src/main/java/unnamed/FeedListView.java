package unnamed;

import android.os.Bundle;
import android.widget.ListView;

import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.loadmore.LoadMoreListViewContainer;

import java.util.List;

/**
 * The page a ListPresenter runs without a ListDataFragment: it hands over its views and hears what
 * a load brought (onLoadMore: a load that brought nothing; onLoadError: a failed one).
 */
public interface FeedListView<T> {
    void onDataLoaded(List<T> list, Bundle extra, boolean appended);

    void onLoadStart();

    void onLoadMore();

    void onLoadError(int code, String message);

    PtrFrameLayout getRefreshLayout();

    LoadMoreListViewContainer getLoadMoreContainer();

    ListView getListView();

    NGStateView getStateView();
}
