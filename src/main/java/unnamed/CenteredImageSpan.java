/*
 * An ImageSpan that reports its drawable's right edge as its advance and rewrites the line's font
 * metrics around the drawable's height. It draws the drawable so that its bottom sits three pixels
 * above the line bottom.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public final class CenteredImageSpan extends ImageSpan {
    public CenteredImageSpan(Drawable drawable) {
        super(drawable, 0);
    }

    @Override
    public final int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt metricsInt) {
        Drawable drawable = getDrawable();
        Rect rect = drawable.getBounds();
        if (metricsInt != null) {
            Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
            int fontHeight = fontMetrics.bottom - fontMetrics.top;
            int drawHeight = rect.bottom - rect.top;
            // Example: a 40px-high drawable with a 20px font gives top = 20 - 5 = 15 and bottom =
            // 20 + 5 = 25. So ascent is -25 and descent is 15, which makes a 40px line matching
            // the drawable.
            int top = drawHeight / 2 - fontHeight / 4;
            int bottom = drawHeight / 2 + fontHeight / 4;
            metricsInt.ascent = -bottom;
            metricsInt.top = -bottom;
            metricsInt.bottom = top;
            metricsInt.descent = top;
        }
        // This equals the drawable's width only when its bounds start at x = 0.
        return rect.right;
    }

    @Override
    public final void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        canvas.save();
        canvas.translate(x, bottom - drawable.getBounds().bottom - 3);
        drawable.draw(canvas);
        canvas.restore();
    }
}
