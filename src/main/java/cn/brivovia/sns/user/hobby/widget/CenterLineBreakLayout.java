/*
 * Places children left to right in rows that wrap when the next child would pass the view's width,
 * and centres each row horizontally. onMeasure measures the children in order and counts rows. It
 * sums each row's tallest child, the spacing between rows and the vertical padding. onLayout then
 * regroups the same measured widths into rows and positions them. Both stop at maxLines when it is
 * positive, and onLayout gives every child after the last row an empty frame.
 */
package cn.brivovia.sns.user.hobby.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out in centred rows that wrap, showing at most maxLines rows (0: no limit);
 * children beyond the last row are not shown.
 */
public class CenterLineBreakLayout extends ViewGroup {

    public int maxLines;
    private final int spacing;

    public CenterLineBreakLayout(Context context) {
        this(context, null);
    }

    public CenterLineBreakLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Eight density-independent pixels go between children and between rows; at density 2 this
        // is 16 px.
        spacing = (int) (8 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int x = 0;
        int lines = getChildCount() > 0 ? 1 : 0;
        int rowHeight = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // x already includes one spacing after each placed child. With width 300, spacing 8
            // and three 100 px children, x reaches 216, and the third child (216 + 100 > 300)
            // starts row two. The x > 0 test keeps a child wider than the view on its own row.
            if (x > 0 && x + child.getMeasuredWidth() > width) {
                if (maxLines > 0 && lines == maxLines) {
                    break;
                }
                lines++;
                height += rowHeight + spacing;
                x = 0;
                rowHeight = 0;
            }
            x += child.getMeasuredWidth() + spacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        height += rowHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int start = 0;
        int y = getPaddingTop();
        int lines = 0;
        while (start < getChildCount()) {
            if (maxLines > 0 && lines == maxLines) {
                for (int i = start; i < getChildCount(); i++) {
                    getChildAt(i).layout(0, 0, 0, 0);
                }
                return;
            }
            int end = start;
            int rowWidth = 0;
            int rowHeight = 0;
            while (end < getChildCount()) {
                View child = getChildAt(end);
                int w = child.getMeasuredWidth() + (end > start ? spacing : 0);
                if (end > start && rowWidth + w > width) {
                    break;
                }
                rowWidth += w;
                rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
                end++;
            }
            // Row width counts spacing only between children, so two 100 px children in 300 px
            // give 208 and start at (300 - 208) / 2 = 46; a single over-wide child starts at 0.
            int x = Math.max(0, (width - rowWidth) / 2);
            for (int i = start; i < end; i++) {
                View child = getChildAt(i);
                child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
                x += child.getMeasuredWidth() + spacing;
            }
            y += rowHeight + spacing;
            start = end;
            lines++;
        }
    }
}
