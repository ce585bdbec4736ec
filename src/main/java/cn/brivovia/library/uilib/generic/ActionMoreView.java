/*
 * Draws the image as usual and, when hasTip is true, paints a round dot over its top-right corner.
 * Changing hasTip does not redraw the view by itself; the dot shows or hides at the next onDraw.
 */
package cn.brivovia.library.uilib.generic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The toolbar's "more" button; while {@link #hasTip} is set it carries a red dot at its top right.
 */
public class ActionMoreView extends ImageView {

    public boolean hasTip;
    private final Paint tipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ActionMoreView(Context context) {
        this(context, null);
    }

    public ActionMoreView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ActionMoreView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        tipPaint.setColor(0xFFFF3B30);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (hasTip) {
            // The radius is 4 dp in pixels; at density 3 that is 12 px, so the dot is centred 24
            // px in from the right edge and 24 px down, spanning from width-36 to width-12.
            float radius = getResources().getDisplayMetrics().density * 4;
            canvas.drawCircle(getWidth() - radius * 2, radius * 2, radius, tipPaint);
        }
    }
}
