package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * A card of a header and a content that a tap on the header shows or hides (when the card is
 * expandable). The content starts hidden; showing it makes it visible and opaque again. The
 * listener hears each change.
 */
public class ExpandableCard extends LinearLayout {

    public interface OnExpandListener {
        void onExpand();

        void onCollapse();
    }

    public final FrameLayout headerView;
    public final FrameLayout contentView;
    public boolean expandable;
    public OnExpandListener expandListener;
    private boolean expanded;

    public ExpandableCard(Context context) {
        this(context, null);
    }

    public ExpandableCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        headerView = new FrameLayout(context);
        contentView = new FrameLayout(context);
        contentView.setVisibility(View.GONE);
        addView(headerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(contentView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public boolean isExpanded() {
        return expanded;
    }

    /** Shows the content if hidden, hides it if shown; nothing when the card can't expand. */
    public void toggle() {
        if (!expandable) {
            return;
        }
        expanded = !expanded;
        if (expanded) {
            contentView.setVisibility(View.VISIBLE);
            contentView.setAlpha(1F);
            if (expandListener != null) {
                expandListener.onExpand();
            }
        } else {
            contentView.setVisibility(View.GONE);
            if (expandListener != null) {
                expandListener.onCollapse();
            }
        }
    }
}
