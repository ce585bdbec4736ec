/*
 * Reserves room for dividers in getItemOffsets and paints them into that room in onDraw. Both
 * methods use the drawable's intrinsic height, so each bar fills exactly the gap left for it. A
 * null divider gives zero offsets and draws nothing.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a divider below each row of a vertical list, and one above the first row when
 * showFirstDivider is set; each row keeps the divider's height of room.
 */
public final class HeaderDividerDecoration extends RecyclerView.ItemDecoration {
    public final Drawable divider;
    public final boolean showFirstDivider;

    public HeaderDividerDecoration(Drawable divider, boolean showFirstDivider) {
        this.divider = divider;
        this.showFirstDivider = showFirstDivider;
    }

    private int dividerHeight() {
        return divider == null ? 0 : divider.getIntrinsicHeight();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Only adapter position 0 gets room above it, and only while showFirstDivider is on.
        int top = showFirstDivider && position == 0 ? dividerHeight() : 0;
        outRect.set(0, top, 0, dividerHeight());
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        // Dividers span the list's width inside its left and right padding.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int height = dividerHeight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (showFirstDivider && parent.getChildAdapterPosition(child) == 0) {
                // The first row's top divider sits in the room above it and ends at the row's top
                // edge.
                divider.setBounds(left, child.getTop() - height, right, child.getTop());
                divider.draw(canvas);
            }
            divider.setBounds(left, child.getBottom(), right, child.getBottom() + height);
            divider.draw(canvas);
        }
    }
}
