/*
 * Right-aligns each row, falling back to the left padding when a row is too wide to fit.
 */
package cn.brivovia.library.util;

import android.content.Context;
import android.util.AttributeSet;

/** A LineBreakLayout whose rows line up on the right. */
public class LineBreakLayoutFromRight extends LineBreakLayout {

    public LineBreakLayoutFromRight(Context context) {
        super(context);
    }

    public LineBreakLayoutFromRight(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int rowStart(int width, int rowWidth) {
        // Width 200, padding 10 on each side, rowWidth 88: the row starts at 102 and ends at 190.
        return Math.max(getPaddingLeft(), width - getPaddingRight() - rowWidth);
    }
}
