package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.R;
import cn.brivovia.sns.feed.model.pojo.TopicComment;

import java.util.List;

/**
 * The order the comments of a topic are listed in (1 hot, 2 time, -1 not chosen yet), kept across
 * starts, and the long-press menu of a comment.
 */
public final class CommentOrderConfig {
    private static final String PREFS = "sns_comment_order";
    private static final String KEY_ORDER = "order";
    private static Integer order;

    private CommentOrderConfig() {
    }

    private static SharedPreferences prefs() {
        return BrivoViaClientApplication.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized int getOrder() {
        if (order == null) {
            order = prefs().getInt(KEY_ORDER, -1);
        }
        return order;
    }

    public static synchronized void setOrder(int value) {
        order = value;
        prefs().edit().putInt(KEY_ORDER, value).apply();
    }

    /** Whether a comment with this id is in the list. */
    public static boolean containsComment(String commentId, List<TopicComment> comments) {
        if (TextUtils.isEmpty(commentId) || comments == null) {
            return false;
        }
        for (TopicComment comment : comments) {
            if (comment != null && commentId.equals(comment.getId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The long-press menu of a comment: reply (replyListener hears it), copy its text, and, for the
     * topic's author or the comment's own author, delete (deleteListener).
     */
    public static void show(final View view, long topicAuthorUcid, final TopicComment comment,
            final View.OnClickListener replyListener, MenuItem.MenuItemListener deleteListener) {
        MenuItem.Builder<Object> builder = new MenuItem.Builder<>();
        builder.addItem(R.string.comment_menu_reply, R.color.comment_order_text_normal, comment, new MenuItem.MenuItemListener() {
            @Override
            public void onSelected(MenuItem item) {
                replyListener.onClick(view);
            }
        });
        builder.addItem(R.string.menu_copy, R.color.comment_order_text_normal, comment.getContent(), new MenuItem.MenuItemListener() {
            @Override
            public void onSelected(MenuItem item) {
                ((ClipboardManager) view.getContext().getSystemService(Context.CLIPBOARD_SERVICE)).setText(comment.getContent());
            }
        });
        long me = AccountUtil.getUcid();
        if (me > 0 && (me == topicAuthorUcid || (comment.getCommenter() != null && comment.getCommenter().getUcid() == me))) {
            builder.addItem(R.string.menu_delete, R.color.comment_order_text_normal, comment, deleteListener);
        }
        MenuDialogFactory.create(view.getContext(), builder.items);
    }
}
