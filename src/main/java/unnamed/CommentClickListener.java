/*
 * Opens a comment when its row is tapped by calling the layout's action listener with
 * onCommentClick, unless a name span in the same layout has just handled the tap and left
 * spanClicked raised.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import cn.brivovia.sns.feed.model.pojo.TopicComment;
import cn.brivovia.sns.feed.model.pojo.TopicInfo;
import cn.brivovia.sns.feed.topiclist.widget.TopicCommentsLayout;

public final class CommentClickListener
        implements
        android.view.View.OnClickListener {

    final TopicCommentsLayout layout;

    final TopicInfoAdapter.TypeMarker actionCallback;

    final TopicComment       comment;
    final TopicInfo          info;
    final TextView           commentView;

    public CommentClickListener(TopicCommentsLayout layout, TextView commentView, TopicComment comment, TopicInfo info) {
        this.layout = layout;
        this.actionCallback = null;
        this.commentView = commentView;
        this.comment = comment;
        this.info = info;
    }

    public final void onClick(View v) {
        // spanClicked stays true for one second after a span callback (see CommentCallback), so
        // taps in that window are dropped rather than queued.
        if (!layout.spanClicked) {
            TopicCommentsLayout.getActionListener(layout).onCommentClick(comment, info);
        }
    }
}
