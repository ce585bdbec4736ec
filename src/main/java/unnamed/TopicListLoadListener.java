/*
 * Implements the feed-list view contract for the fragment. It hands out the refresh layout,
 * load-more container, list view and state view, and reacts to load events. Each view getter looks
 * its view up again in the fragment's content, stores it through the fragment's setter, and
 * returns it, so the fragment's fields follow whatever the loader asked for last. After a refresh,
 * loaded data scrolls the list to the top. After a page append, it logs whether more entries came.
 * A load error shows the error state with a retry action.
 */
package unnamed;

import android.os.Bundle;
import android.widget.ListView;

import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.sns.feed.model.pojo.TopicInfo;
import cn.brivovia.sns.feed.topiclist.FeedListSubFragment;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.loadmore.LoadMoreListViewContainer;

import java.util.List;

public final class TopicListLoadListener implements FeedListView<TopicInfo> {
    final FeedListSubFragment fragment;

    public TopicListLoadListener(FeedListSubFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDataLoaded(List<TopicInfo> list, Bundle bundle, boolean z) {
        // When z is true, the scroll is posted so it runs after the current UI work, by which time
        // the new data is in the list.
        if (z) {
            FeedListSubFragment.getListView(this.fragment).post(new ScrollToTopTask(this));
        } else {
            int feedType = FeedListSubFragment.getFeedType(this.fragment);
            // A null or empty page counts as "no more". For example, feed type 1 with an empty
            // list logs addStat("moving_nomore", "gz").
            boolean z2 = list != null && list.size() > 0;
            String str = "";
            switch (feedType) {
                case 0:
                    str = "qb";
                    break;
                case 1:
                    str = "gz";
                    break;
                case 2:
                    str = "ghq";
                    break;
                case 3:
                    str = "fj";
                    break;
            }
            String str2 = z2 ? "moving_more" : "moving_nomore";
            StatisticsTracker.getInstance().addStat(str2, str);
        }
    }

    @Override
    public final void onLoadStart() {
    }

    @Override
    public final void onLoadMore() {
        // Delegates to the fragment's showEmptyState.
        FeedListSubFragment.showEmptyState(this.fragment);
    }

    @Override
    public final void onLoadError(int i, String str) {
        this.fragment.showState(NGStateView.State.ERROR, null, 0);
        // A new retry listener is installed on every error.
        this.fragment.stateView.setOnRetryClickListener(new TopicListRetryClickListener(this));
    }

    @Override
    public final PtrFrameLayout getRefreshLayout() {
        // The layout is looked up again on every call and saved into the fragment before being
        // read back.
        FeedListSubFragment.setRefreshLayout(this.fragment, (PtrFrameLayout) this.fragment.findViewInContent(R.id.refresh_layout));
        return FeedListSubFragment.getRefreshLayout(this.fragment);
    }

    @Override
    public final LoadMoreListViewContainer getLoadMoreContainer() {
        FeedListSubFragment.setLoadMoreContainer(this.fragment, (LoadMoreListViewContainer) this.fragment.findViewInContent(R.id.load_more_container));
        return FeedListSubFragment.getLoadMoreContainer(this.fragment);
    }

    @Override
    public final ListView getListView() {
        FeedListSubFragment.setListView(this.fragment, (ListView) this.fragment.findViewInContent(R.id.content_lv));
        return FeedListSubFragment.getListView(this.fragment);
    }

    @Override
    public final NGStateView getStateView() {
        NGStateView nGStateView = (NGStateView) this.fragment.findViewInContent(R.id.state_view);
        // The state view is given to the fragment so it can set it up before the loader uses it.
        FeedListSubFragment.applyStateView(this.fragment, nGStateView);
        return nGStateView;
    }
}
