/*
 * Shows one category's hobby tags as outlined text chips in rows that wrap. setTags replaces all
 * child views with one styled TextView per UserHobbyTag, coloured by the category type and holding
 * the tag object as its view tag. A tap goes to onClick, which passes the view to whichever
 * listener is set. onMeasure and onLayout walk the children with the same wrapping rule, so the
 * measured height matches the rows that are laid out.
 */
package cn.brivovia.sns.user.homepage.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brivovia.sns.user.hobby.model.pojo.UserHobbyTag;

import java.util.List;

/**
 * The hobby tags of one category, laid out in rows that wrap; each tag view carries its
 * UserHobbyTag as view tag and reports clicks to the tag listener.
 */
public class NormalTagLayout extends ViewGroup implements View.OnClickListener {

    public interface OnTagClickListener {
        void onTagClick(View view);
    }

    /**
     * One colour per category, chosen by type modulo the array length.
     */
    private static final int[] CATEGORY_COLORS = {0xFF2D9CDB, 0xFF27AE60, 0xFFF96E00, 0xFFEB5757, 0xFF9B51E0, 0xFFF2C94C};

    public OnTagClickListener onTagClickListener;
    /**
     * Used only when onTagClickListener is null.
     */
    public OnTagClickListener tagClickListener;
    /** The category type; it picks the colour of the tags. */
    private final int type;
    /**
     * 6 dp in pixels: the gap between tags and between rows, and the unit for each tag's padding,
     * corner radius and stroke.
     */
    private final int spacing;

    public NormalTagLayout(Context context, int type) {
        super(context);
        this.type = type;
        this.spacing = (int) (6 * context.getResources().getDisplayMetrics().density);
    }

    public NormalTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Built from XML, the layout uses the first colour.
        this.type = 0;
        this.spacing = (int) (6 * context.getResources().getDisplayMetrics().density);
    }

    public void setTags(List<UserHobbyTag> tags) {
        // Each call replaces the earlier tags; null leaves the layout empty.
        removeAllViews();
        if (tags == null) {
            return;
        }
        // Example: type 7 picks 7 % 6 = 1, the second colour.
        int color = CATEGORY_COLORS[Math.abs(type) % CATEGORY_COLORS.length];
        for (UserHobbyTag tag : tags) {
            TextView view = new TextView(getContext());
            view.setText(tag.tag);
            view.setTag(tag);
            view.setTextColor(color);
            GradientDrawable background = new GradientDrawable();
            // At density 2 the spacing is 12 px, which gives a 24 px corner radius, a 3 px stroke
            // and 24 px by 6 px padding.
            background.setCornerRadius(spacing * 2);
            background.setStroke(Math.max(1, spacing / 4), color);
            view.setBackground(background);
            view.setPadding(spacing * 2, spacing / 2, spacing * 2, spacing / 2);
            view.setOnClickListener(this);
            addView(view);
        }
    }

    @Override
    public void onClick(View v) {
        OnTagClickListener listener = onTagClickListener != null ? onTagClickListener : tagClickListener;
        if (listener != null) {
            listener.onTagClick(v);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // With no width limit, every tag goes on one row.
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : width;
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // Wraps when the tag would pass the right padding, except at the start of a row, so a
            // tag wider than the layout still gets a row of its own.
            if (x + child.getMeasuredWidth() + getPaddingRight() > maxWidth && x > getPaddingLeft()) {
                x = getPaddingLeft();
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            x += child.getMeasuredWidth() + spacing;
            // x already includes the spacing after the tag, so the measured width keeps one
            // trailing gap.
            widest = Math.max(widest, x);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        int height = y + rowHeight + getPaddingBottom();
        setMeasuredDimension(resolveSize(widest + getPaddingRight(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxWidth = r - l;
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Must repeat the rule in onMeasure, here against the laid-out width, or tags would
            // fall outside the measured height.
            if (x + child.getMeasuredWidth() + getPaddingRight() > maxWidth && x > getPaddingLeft()) {
                x = getPaddingLeft();
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + spacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }
}
