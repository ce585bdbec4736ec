package unnamed;

import cn.brivovia.sns.feed.detail.TopicDetailFragment;

/**
 * The liked users grid of a topic page was expanded: the list lays out its header again, which has
 * grown by the rows shown.
 */
public final class TabListener implements ListenerHolder.Callback<Boolean> {
    final TopicDetailFragment fragment;

    public TabListener(TopicDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Boolean expanded) {
        CommentController controller = TopicDetailFragment.getController(fragment);
        if (controller != null && Boolean.TRUE.equals(expanded)) {
            controller.holder.views.listView.requestLayout();
        }
    }
}
