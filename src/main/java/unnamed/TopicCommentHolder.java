/*
 * Manages the comment list's header area. The constructor adds two non-selectable header views to
 * the list. It also gives them and the topic's user info view a click listener that resets the
 * input bar. update shows the no-comments text based on a CommentList's emptiness or a TopicInfo's
 * comment count. scrollListBy shifts the list through AbsListView's trackMotionScroll.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import cn.brivovia.sns.feed.model.pojo.TopicComment;
import cn.brivovia.sns.feed.model.pojo.TopicInfo;

import java.lang.reflect.Method;
import java.util.Observable;

public final class TopicCommentHolder extends BaseFeedHolder<TopicComment> {

    public HeaderViews views;

    public TopicCommentHolder(TopicInfoHolder topicInfoHolder, View contentView, View footerView, CommentInputBar inputBar) {
        super(contentView);
        views = new HeaderViews(topicInfoHolder, contentView, footerView, inputBar);
    }

    @Override
    public final void update(Observable observable, Object data) {
        if (data instanceof CommentList) {
            CommentList list = (CommentList) data;
            // A CommentList always hides the comment title. The empty text then depends on whether
            // the list holds any item.
            views.commentView.setVisibility(View.GONE);
            views.emptyView.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        } else if (data instanceof TopicInfo) {
            TopicInfo topicInfo = (TopicInfo) data;
            // Any nonzero count, negative included, hides the empty text.
            if (topicInfo.getCommentCount() != 0) {
                views.emptyView.setVisibility(View.GONE);
            } else {
                views.emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    public final void scrollListBy(int offset) {
        // AbsListView.trackMotionScroll is hidden, so it is called through reflection
        try {
            // The offset is negated and passed as both the total and the incremental delta, so
            // offset 100 gives -100 for each. Any reflection failure is ignored and the list stays
            // where it is.
            final int scrollY = -offset;
            Method method = AbsListView.class.getDeclaredMethod("trackMotionScroll", int.class, int.class);
            method.setAccessible(true);
            method.invoke(views.listView, scrollY, scrollY);
        } catch (Exception e) {
        }
    }

    public final static class HeaderViews {

        public TopicInfoHolder topic;
        public TitleBar header;
        public ListView listView;
        public View commentView;
        public View emptyView;
        public CommentInputBar inputBar;
        private View.OnClickListener clickListener;

        public HeaderViews(TopicInfoHolder topicInfoHolder, View contentView, View footerView, CommentInputBar inputBar) {
            this.clickListener = new InputBarClickListener(this);
            this.topic = topicInfoHolder;
            this.header = new TitleBar(contentView.findViewById(R.id.header_text));
            this.listView = (ListView) contentView.findViewById(R.id.ptr_list_view);
            this.inputBar = inputBar;

            // footerView is added first, so it sits above the comment header. The false flag marks
            // both headers as not selectable.
            this.listView.addHeaderView(footerView, null, false);

            View headerLayout = LayoutInflater.from(footerView.getContext()).inflate(R.layout.view_comment_header, null);
            this.commentView = headerLayout.findViewById(R.id.title_comment);
            this.emptyView = headerLayout.findViewById(R.id.no_comment_text);
            this.listView.addHeaderView(headerLayout, null, false);

            // The comment header, footerView and the topic's user info view share one listener, so
            // a tap on any of them closes an open keyboard or panel.
            headerLayout.setOnClickListener(this.clickListener);
            footerView.setOnClickListener(this.clickListener);
            this.topic.views.userInfo.itemView.setOnClickListener(this.clickListener);
        }


    }
}
