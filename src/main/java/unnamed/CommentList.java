package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.sns.feed.model.pojo.TopicComment;

/**
 * The comments of a topic page: each row the commenter (and whom the comment answers), the text
 * and the time. The footer's "more" and "retry" taps go to loadMoreListener and refreshListener.
 */
public final class CommentList extends BaseListAdapter<TopicComment> {
    public View.OnClickListener loadMoreListener;
    public View.OnClickListener refreshListener;

    public CommentList(Context context) {
        super(context);
    }

    /** Redraws the list, so pages watching it can show or hide their empty view. */
    public void refreshEmpty() {
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row;
        if (convertView instanceof LinearLayout) {
            row = (LinearLayout) convertView;
        } else {
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.VERTICAL);
            int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
            row.setPadding(padding, padding / 2, padding, padding / 2);
            for (int i = 0; i < 3; i++) {
                row.addView(new TextView(context));
            }
        }
        TopicComment comment = getItem(position);
        String name = comment.getCommenter() != null ? comment.getCommenter().getName() : "";
        if (comment.getReplyTo() != null) {
            name = name + " 回复 " + comment.getReplyTo().getName();
        }
        ((TextView) row.getChildAt(0)).setText(name);
        ((TextView) row.getChildAt(1)).setText(comment.getContent());
        ((TextView) row.getChildAt(2)).setText(comment.getCreateTime());
        return row;
    }
}
