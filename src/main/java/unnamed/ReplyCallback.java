/*
 * Same span flow as CommentCallback: raise spanClicked, report the comment's commenter through
 * onUserClick, and clear the flag one second later with ReplyResetTask.
 */
package unnamed;

import android.os.Handler;

import cn.brivovia.sns.feed.model.pojo.TopicComment;
import cn.brivovia.sns.feed.topiclist.widget.TopicCommentsLayout;

public final class ReplyCallback
        implements
        ListenerHolder.Callback {

    final TopicCommentsLayout layout;

    final TopicComment comment;

    public ReplyCallback(TopicCommentsLayout layout, TopicComment comment) {
        this.layout = layout;
        this.comment = comment;
    }

    public final void onSuccess(Object obj) {
        // Raising the flag first keeps CommentClickListener from also treating this tap as a
        // comment click.
        layout.spanClicked = true;
        TopicCommentsLayout.getActionListener(layout).onUserClick(comment.getCommenter(), comment);
        new Handler().postDelayed(new ReplyResetTask(this), 1000L);
    }
}
