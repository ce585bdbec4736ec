/*
 * Lays out one inflated tag view per UserHobbyTag in a centered line-breaking layout and toggles a
 * tag's checked flag when its view is tapped. setTags builds the views from the list. onClick
 * changes the tag object itself, restyles its view and forwards the tag to the listener.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.brivovia.sns.user.hobby.model.pojo.UserHobbyTag;
import cn.brivovia.sns.user.hobby.widget.CenterLineBreakLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 兴趣标签布局
 */
public final class HobbyTagLayout extends CenterLineBreakLayout implements View.OnClickListener {
    public interface OnTagClickListener {
        void onTagClick(UserHobbyTag tag);
    }

    protected boolean selectable;
    private int itemLayoutId = R.layout.layout_hobby_tag;
    protected List<UserHobbyTag> tags;
    public OnTagClickListener listener;

    public HobbyTagLayout(Context context) {
        super(context);
        tags = new ArrayList<UserHobbyTag>();
        selectable = true;
    }

    public final void setTags(List<UserHobbyTag> values) {
        // A null list is ignored and the current views stay.
        if (values != null) {
            removeAllViews();
            // Empties the previously held list object unless it is the same list, then keeps the
            // caller's list by reference.
            if (this.tags != values) {
                this.tags.clear();
            }
            this.tags = values;
            for (UserHobbyTag tag : values) {
                View view = LayoutInflater.from(getContext()).inflate(itemLayoutId, null);

                if (view instanceof TextView) {
                    // Styled with type -1, the same value onClick uses for unchecked tags.
                    ViewHelper.styleActionButton(-1, (TextView) view, getContext());
                    ((TextView) view).setText(tag.tag);
                    ((TextView) view).setCompoundDrawables(null, null, null, null);
                }

                view.setSelected(tag.isChecked);
                // Tags that are already checked when the list is set are not clickable.
                view.setClickable(!tag.isChecked);
                view.setTag(tag);
                view.setOnClickListener(this);
                addView(view);
            }
        }
    }

    @Override
    public final void onClick(View v) {
        UserHobbyTag tag = (UserHobbyTag) v.getTag();
        tag.isChecked = !tag.isChecked;
        Context context = getContext();
        // Cast without a check, so the item layout must inflate a TextView.
        TextView textView = (TextView) v;
        // A checked tag is styled with its own type, an unchecked one with -1.
        ViewHelper.styleActionButton(tag.isChecked ? tag.type : -1, textView, context);
        if (listener != null) {
            listener.onTagClick(tag);
        }
    }

}
