package cn.brivovia.sns.feed.topiclist.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.sns.feed.model.pojo.GuildUserInfo;
import cn.brivovia.sns.feed.model.pojo.TopicComment;
import cn.brivovia.sns.feed.model.pojo.TopicInfo;

import java.util.List;

import unnamed.ChatTextFormatter;
import unnamed.CommentClickListener;
import unnamed.CommentLongClickListener;
import unnamed.ListenerHolder;
import unnamed.ReplyToCallback;
import unnamed.TopicDetailClickListener;

/**
 * The first comments under a topic of a feed, "name: text" or "name reply name: text", and a link
 * to all of them when there are more. Names open the user, a comment opens the topic to answer it,
 * a long press offers the comment's menu.
 */
public class TopicCommentsLayout extends LinearLayout {
    static final int SHOWN = 2;
    static final int NAME_COLOR = 0xff3c7ebf;
    static final int NAME_PRESSED_COLOR = 0xff2a5a8a;

    /** What the comments of a topic report. */
    public interface CommentActionListener {
        void onUserClick(GuildUserInfo user, TopicComment comment);

        void onCommentClick(TopicComment comment, TopicInfo info);

        void onCommentLongClick(TopicComment comment, TopicInfo info);

        void onReplyClick(TopicComment comment, TopicInfo info);

        void onDeleteClick(TopicComment comment, TopicInfo info);

        void onShowAllComments(TopicInfo info);
    }

    /** The same listener, under the name the feed's relay implements. */
    public interface CommentCallback extends CommentActionListener {
    }

    public CommentActionListener actionListener;
    public ChatTextFormatter textFormatter;
    /** Set for a moment after a name is tapped, so the tap does not also open the comment. */
    public boolean spanClicked;

    public TopicCommentsLayout(Context context) {
        this(context, null);
    }

    public TopicCommentsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public static CommentActionListener getActionListener(TopicCommentsLayout layout) {
        return layout.actionListener;
    }

    private static void appendName(SpannableStringBuilder text, GuildUserInfo user, ListenerHolder.Callback callback) {
        int start = text.length();
        text.append(user != null && user.getName() != null ? user.getName() : "");
        text.setSpan(new ListenerHolder(user, callback, NAME_COLOR, NAME_PRESSED_COLOR), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /** Shows the topic's first comments; more adds the link to all of them. */
    public void setData(TopicInfo info, boolean more) {
        removeAllViews();
        List<TopicComment> comments = info.getComments();
        int count = comments != null ? Math.min(comments.size(), SHOWN) : 0;
        for (int i = 0; i < count; i++) {
            TopicComment comment = comments.get(i);
            SpannableStringBuilder text = new SpannableStringBuilder();
            appendName(text, comment.getCommenter(), new unnamed.CommentCallback(this, comment));
            if (comment.getReplyTo() != null) {
                text.append(" 回复 ");
                appendName(text, comment.getReplyTo(), new ReplyToCallback(this, comment));
            }
            text.append(": ");
            String content = comment.getContent() != null ? comment.getContent() : "";
            text.append(textFormatter != null ? textFormatter.format(getContext(), content) : content);
            TextView view = new TextView(getContext());
            view.setText(text);
            view.setMovementMethod(LinkMovementMethod.getInstance());
            view.setOnClickListener(new CommentClickListener(this, view, comment, info));
            view.setOnLongClickListener(new CommentLongClickListener(this, comment, info));
            addView(view);
        }
        if (more) {
            TextView all = new TextView(getContext());
            all.setText("查看全部" + info.getCommentCount() + "条评论");
            all.setTextColor(NAME_COLOR);
            all.setOnClickListener(new TopicDetailClickListener(this, comments, info));
            addView(all);
        }
        setVisibility(getChildCount() > 0 ? View.VISIBLE : View.GONE);
    }
}
