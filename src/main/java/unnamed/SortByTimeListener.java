package unnamed;

import cn.brivovia.sns.feed.detail.TopicDetailFragment;

/**
 * The sort menu's "by time" entry: comments in order 2.
 */
public final class SortByTimeListener implements MenuItem.MenuItemListener {
    final TopicDetailFragment fragment;

    public SortByTimeListener(TopicDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelected(MenuItem item) {
        TopicDetailFragment.setCommentOrder(fragment, 2);
    }
}
