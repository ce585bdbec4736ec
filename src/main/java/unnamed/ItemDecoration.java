/*
 * getItemOffsets reserves room below a row and onDraw paints into that room. Both use the same
 * rule, adapter positions 0 to count - 2, so the space and the drawing always agree.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws the divider below each row of a vertical list but the last (the byte only tells this
 * constructor apart), and leaves the divider's height of room for it.
 */
public final class ItemDecoration extends RecyclerView.ItemDecoration {
    private final Drawable divider;

    public ItemDecoration(Drawable divider, byte unused) {
        this.divider = divider;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A view that is being removed or is not yet bound has position -1
        // (RecyclerView.NO_POSITION) and gets no offset.
        int position = parent.getChildAdapterPosition(view);
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        // With 3 items, positions 0 and 1 get the divider and 2 does not; with no adapter the
        // count is 0 and no row qualifies.
        if (position >= 0 && position < count - 1) {
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position >= 0 && position < count - 1) {
                // The divider starts at the child's bottom edge, inside the offset reserved in
                // getItemOffsets. It spans the list's width less its side padding.
                int top = child.getBottom();
                divider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(),
                        top + divider.getIntrinsicHeight());
                divider.draw(canvas);
            }
        }
    }
}
