/*
 * Handles a long press on a comment: it first reports onCommentLongClick, then shows a menu
 * through CommentOrderConfig.show, passing the topic author's ucid, the comment, and two listeners
 * that read this object's layout, comment and info fields.
 */
package unnamed;

import android.view.View;

import cn.brivovia.sns.feed.model.pojo.TopicComment;
import cn.brivovia.sns.feed.model.pojo.TopicInfo;
import cn.brivovia.sns.feed.topiclist.widget.TopicCommentsLayout;

public final class CommentLongClickListener
        implements
        android.view.View.OnLongClickListener {
    final TopicCommentsLayout layout;

    final TopicComment comment;
    final TopicInfo    info;

    public CommentLongClickListener(TopicCommentsLayout layout, TopicComment comment, TopicInfo info) {
        this.layout = layout;
        this.comment = comment;
        this.info = info;
    }

    @Override
    public boolean onLongClick(View v) {
        TopicCommentsLayout.getActionListener(layout).onCommentLongClick(comment, info);
        CommentOrderConfig.show(v, info.getAuthor().getUcid(), comment, new
                CommentCopyListener(this), new
                CommentConfirmListener(this));
        // Returning true marks the long press as consumed, so Android does not also deliver a
        // click on release.
        return true;
    }
}
