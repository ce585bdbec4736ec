/*
 * Click handler for the long-press menu that forwards the owning long-click listener's comment and
 * topic to onReplyClick.
 */
package unnamed;

import android.view.View;

import cn.brivovia.sns.feed.topiclist.widget.TopicCommentsLayout;

final class CommentCopyListener implements
        View.OnClickListener {
    final CommentLongClickListener owner;

    CommentCopyListener(CommentLongClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        TopicCommentsLayout.getActionListener(owner.layout).onReplyClick(owner.comment, owner.info);
    }
}
