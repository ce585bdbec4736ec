package unnamed;

import cn.brivovia.sns.feed.detail.TopicDetailFragment;

/**
 * The sort menu's "by hot" entry: comments in order 1.
 */
public final class SortByHotListener implements MenuItem.MenuItemListener {
    final TopicDetailFragment fragment;

    public SortByHotListener(TopicDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelected(MenuItem item) {
        TopicDetailFragment.setCommentOrder(fragment, 1);
    }
}
