/*
 * Pull-to-refresh handler for a user's feed. It is allowed only at the list top, refreshes the
 * feed fragment, and logs a refresh stat tagged own page or other user's page.
 */
package unnamed;

import android.view.View;

import cn.brivovia.sns.feed.topiclist.UserFeedListFragment;

import in.srain.cube.views.ptr.PtrFrameLayout;

public final class UserFeedRefreshHandler extends ListPtrRefreshHandler {
    final UserFeedListFragment fragment;

    public UserFeedRefreshHandler(UserFeedListFragment userFeedListFragment) {
        this.fragment = userFeedListFragment;
    }

    @Override
    public final boolean checkCanRefresh(View view) {
        return ListUtil.isAtTop(this.fragment.getListView());
    }

    @Override
    public final void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
        this.fragment.feedFragment.refresh(true);
        if (UserFeedListFragment.isSelfPage(this.fragment)) {
            StatisticsTracker.getInstance().addStat("btn_refresh", "wdzy_wddt");
        } else {
            StatisticsTracker.getInstance().addStat("btn_refresh", "grzy_tddt");
        }
    }
}
