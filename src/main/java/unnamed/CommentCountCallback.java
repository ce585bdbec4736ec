/*
 * Reloads a topic page's comments in a newly chosen order: accept reads the topic from the
 * fragment's model, gives the list presenter a comment request for that topic and order, then
 * refreshes the list.
 */
package unnamed;

import cn.brivovia.sns.feed.detail.TopicDetailFragment;
import cn.brivovia.sns.feed.model.pojo.TopicInfo;

/**
 * Given a new comment order, loads the topic's comments again in that order.
 */
public final class CommentCountCallback implements ValueListener<Integer> {
    final TopicDetailFragment fragment;

    public CommentCountCallback(TopicDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(Integer order) {
        TopicInfo info = fragment.model != null ? fragment.model.infoStore.getInfo() : null;
        // Without a loaded topic or a presenter there is nothing to ask for, so the new order is
        // dropped.
        if (info == null || fragment.listPresenter == null) {
            return;
        }
        fragment.listPresenter.setRequest(FeedDataFactory.createCommentRequest(info.getId(), order.intValue()));
        fragment.listPresenter.refresh(true, false);
    }
}
