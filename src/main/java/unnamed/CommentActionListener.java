/*
 * Adapts the comment-area callbacks of a topic row to the owning adapter's public listener. Each
 * of the six callbacks passes its arguments through to the method of the same name. The listener
 * is read from the adapter when the event fires, not when this object is built, so a listener
 * assigned after rows are bound still gets the events. While the adapter has no listener, every
 * callback does nothing. One instance is made per bound row, and all of them share the adapter and
 * its listener.
 */
package unnamed;

import cn.brivovia.sns.feed.model.pojo.GuildUserInfo;
import cn.brivovia.sns.feed.model.pojo.TopicComment;
import cn.brivovia.sns.feed.model.pojo.TopicInfo;
import cn.brivovia.sns.feed.topiclist.widget.TopicCommentsLayout;

final class CommentActionListener implements TopicCommentsLayout.CommentCallback {
    /**
     * The adapter whose listener field is read on each event; kept so that later changes to that
     * field are seen.
     */
    final TopicInfoAdapter adapter;

    CommentActionListener(TopicInfoAdapter topicInfoAdapter) {
        this.adapter = topicInfoAdapter;
    }

    @Override
    public final void onUserClick(GuildUserInfo guildUserInfo, TopicComment topicComment) {
        if (this.adapter.listener != null) {
            this.adapter.listener.onUserClick(guildUserInfo, topicComment);
        }
    }

    @Override
    public final void onCommentClick(TopicComment topicComment, TopicInfo topicInfo) {
        if (this.adapter.listener != null) {
            this.adapter.listener.onCommentClick(topicComment, topicInfo);
        }
    }

    @Override
    public final void onCommentLongClick(TopicComment topicComment, TopicInfo topicInfo) {
        if (this.adapter.listener != null) {
            this.adapter.listener.onCommentLongClick(topicComment, topicInfo);
        }
    }

    @Override
    public final void onReplyClick(TopicComment topicComment, TopicInfo topicInfo) {
        if (this.adapter.listener != null) {
            this.adapter.listener.onReplyClick(topicComment, topicInfo);
        }
    }

    @Override
    public final void onDeleteClick(TopicComment topicComment, TopicInfo topicInfo) {
        if (this.adapter.listener != null) {
            this.adapter.listener.onDeleteClick(topicComment, topicInfo);
        }
    }

    @Override
    public final void onShowAllComments(TopicInfo topicInfo) {
        if (this.adapter.listener != null) {
            this.adapter.listener.onShowAllComments(topicInfo);
        }
    }
}
