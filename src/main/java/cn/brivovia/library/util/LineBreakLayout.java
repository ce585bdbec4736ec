/*
 * Arranges its children in wrapping rows: onMeasure walks the visible children to find the height
 * the rows need, and onLayout walks them again with the same fit rule to place each row, asking
 * rowStart for the row's left edge so a subclass can align rows differently. Both passes skip GONE
 * children and keep spacing between children and between rows.
 */
package cn.brivovia.library.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children (labels, keywords) out in rows that wrap to a new line when the next child does
 * not fit, each row starting at the left (rowStart).
 */
public class LineBreakLayout extends ViewGroup {

    private final int spacing;

    public LineBreakLayout(Context context) {
        this(context, null);
    }

    public LineBreakLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Eight density-independent pixels, used both between neighbours in a row and between
        // rows; at density 1 it is 8 px.
        spacing = (int) (8 * context.getResources().getDisplayMetrics().density);
    }

    /** Where a row of rowWidth starts in a layout of width. */
    protected int rowStart(int width, int rowWidth) {
        return getPaddingLeft();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int inner = width - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int rowHeight = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // The first child of a row is always placed, even when wider than the row; x already
            // holds the spacing after the previous child, so with inner 100 and spacing 8, widths
            // 40, 40 and 30 give x 48, then 96, and 96 + 30 > 100 starts a new row.
            if (x > 0 && x + child.getMeasuredWidth() > inner) {
                height += rowHeight + spacing;
                x = 0;
                rowHeight = 0;
            }
            x += child.getMeasuredWidth() + spacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // The last row gets no spacing below it; resolveSize then fits the total to the height
        // spec's limit.
        height += rowHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int inner = width - getPaddingLeft() - getPaddingRight();
        int y = getPaddingTop();
        int start = 0;
        int count = getChildCount();
        while (start < count) {
            int end = start;
            int rowWidth = 0;
            int rowHeight = 0;
            while (end < count) {
                View child = getChildAt(end);
                if (child.getVisibility() != GONE) {
                    int w = child.getMeasuredWidth() + (rowWidth > 0 ? spacing : 0);
                    // Same fit rule as onMeasure, so rows break where the measured height assumed:
                    // in that example rowWidth grows 40, 88, then 126 breaks.
                    if (rowWidth > 0 && rowWidth + w > inner) {
                        break;
                    }
                    rowWidth += w;
                    rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
                }
                end++;
            }
            int x = rowStart(width, rowWidth);
            for (int i = start; i < end; i++) {
                View child = getChildAt(i);
                if (child.getVisibility() == GONE) {
                    continue;
                }
                child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
                x += child.getMeasuredWidth() + spacing;
            }
            y += rowHeight + spacing;
            start = end;
        }
    }
}
