/*
 * Click listener that asks the user-feed fragment to open its post page. It does nothing else with
 * the click.
 */
package unnamed;

import android.view.View;

import cn.brivovia.sns.feed.topiclist.UserFeedListFragment;

public final class UserFeedHeaderClickListener implements View.OnClickListener {
    final UserFeedListFragment fragment;

    public UserFeedHeaderClickListener(UserFeedListFragment userFeedListFragment) {
        this.fragment = userFeedListFragment;
    }

    @Override
    public final void onClick(View view) {
        UserFeedListFragment.openPostPage(this.fragment);
    }
}
