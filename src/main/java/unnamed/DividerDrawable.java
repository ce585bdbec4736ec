/*
 * Fills its bounds with one solid colour; the given width and height are only its intrinsic size,
 * which layouts read to size the divider.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * A plain divider line: a rectangle of one colour, as wide and as high as given.
 */
public final class DividerDrawable extends Drawable {
    private final Paint paint = new Paint();
    private final int width;
    private final int height;

    public DividerDrawable(int color, int width, int height) {
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        this.width = width;
        this.height = height;
    }

    @Override
    public void draw(Canvas canvas) {
        // The whole bounds are filled, so the size drawn is what the host sets, not width and
        // height.
        canvas.drawRect(getBounds(), paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public void setAlpha(int alpha) {
        // Alpha and colour filter go to the paint and show on the next draw.
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.OPAQUE;
    }
}
