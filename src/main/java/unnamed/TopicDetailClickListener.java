/*
 * Handles a tap by asking the layout's action listener to show all comments of the topic through
 * onShowAllComments.
 */
package unnamed;

import android.view.View;

import cn.brivovia.sns.feed.model.pojo.TopicComment;
import cn.brivovia.sns.feed.model.pojo.TopicInfo;
import cn.brivovia.sns.feed.topiclist.widget.TopicCommentsLayout;

import java.util.List;

public final class TopicDetailClickListener
        implements
        android.view.View.OnClickListener {

    final TopicCommentsLayout layout;
    final List                comments;
    final TopicInfo          info;

    public TopicDetailClickListener(TopicCommentsLayout layout, List comments, TopicInfo info) {
        this.layout = layout;
        this.comments = comments;
        this.info = info;
    }

    /**
     * comments must be non-empty and hold a TopicComment at index 0, since the first element is
     * read and cast before the listener is called.
     */
    public final void onClick(View v) {
        ((TopicComment) comments.get(0)).getTopicId();
        TopicCommentsLayout.getActionListener(layout).onShowAllComments(info);
    }
}
