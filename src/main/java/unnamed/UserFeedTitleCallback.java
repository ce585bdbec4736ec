/*
 * Title-bar callbacks for a user's feed. A title click jumps the list to its first row, and back
 * goes to the fragment's back handling.
 */
package unnamed;

import cn.brivovia.sns.feed.topiclist.UserFeedListFragment;

public final class UserFeedTitleCallback extends TitleBarListener {
    final UserFeedListFragment fragment;

    public UserFeedTitleCallback(UserFeedListFragment userFeedListFragment) {
        this.fragment = userFeedListFragment;
    }

    @Override
    public final void onTitleClick() {
        this.fragment.getListView().setSelection(0);
    }

    @Override
    public final void onBackClick() {
        this.fragment.onBackPressed();
    }
}
