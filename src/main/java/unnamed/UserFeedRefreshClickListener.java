/*
 * Retry click for a user's feed. It marks the feed fragment for reload, then starts a load, in
 * that order.
 */
package unnamed;

import android.view.View;

import cn.brivovia.sns.feed.topiclist.UserFeedListFragment;

public final class UserFeedRefreshClickListener implements View.OnClickListener {
    final UserFeedListFragment fragment;

    public UserFeedRefreshClickListener(UserFeedListFragment userFeedListFragment) {
        this.fragment = userFeedListFragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.feedFragment.requestReload(true);
        this.fragment.feedFragment.loadData(true, true);
    }
}
