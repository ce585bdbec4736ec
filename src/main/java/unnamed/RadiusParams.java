/*
 * Displays a decoded bitmap with rounded corners by wrapping it in RoundedDrawable and handing
 * that to an ImageView target. The drawable paints through a BitmapShader whose matrix is rebuilt
 * on every bounds change, stretching the bitmap over the view before drawRoundRect clips the
 * corners.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public final class RadiusParams implements DisplayCallback {

    /**
     * margin is always 0 through the public constructor; it insets both the bitmap's source
     * rectangle and the drawn rectangle.
     */
    protected final int radius;
    protected final int margin;

    public RadiusParams(int radius) {
        this(radius, 0);
    }

    private RadiusParams(int radius, int margin) {
        this.radius = radius;
        this.margin = margin;
    }

    @Override
    public final void display(Bitmap bitmap, ImageTarget imageTarget) {
        // Only ViewTarget is accepted; any other target throws instead of being drawn.
        if (imageTarget instanceof ViewTarget) {
            imageTarget.setImageDrawable2(new RoundedDrawable(bitmap, radius, margin));
        } else {
            throw new IllegalArgumentException("ImageAware should wrap ImageView. ImageViewAware is expected.");
        }
    }

    public final int getRadius() {
        return radius;
    }

    public static final class RoundedDrawable extends Drawable {

        protected final float cornerRadius;
        protected final int borderMargin;

        protected final RectF imageRect;
        protected final RectF bounds = new RectF();

        protected final BitmapShader shader;
        protected final Paint paint;

        public RoundedDrawable(Bitmap bitmap, int cornerRadius, int margin) {
            this.cornerRadius = cornerRadius;
            borderMargin = margin;

            shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            imageRect = new RectF(margin, margin, bitmap.getWidth() - margin, bitmap.getHeight() - margin);

            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setShader(shader);
        }

        @Override
        protected final void onBoundsChange(Rect bounds) {
            super.onBoundsChange(bounds);
            // The drawn rectangle uses only the size of the bounds, inset by the margin, so with
            // margin 0 bounds of 200x100 give (0, 0, 200, 100).
            this.bounds.set(borderMargin, borderMargin, bounds.width() - borderMargin, bounds.height() - borderMargin);

            // Resize the original bitmap to fit the new bound
            Matrix shaderMatrix = new Matrix();
            // FILL scales each axis separately, so a 400x400 bitmap in 200x100 bounds is squeezed
            // by 0.5 horizontally and 0.25 vertically rather than cropped.
            shaderMatrix.setRectToRect(imageRect, this.bounds, Matrix.ScaleToFit.FILL);
            shader.setLocalMatrix(shaderMatrix);
        }

        @Override
        public final void draw(Canvas canvas) {
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
        }

        @Override
        public final int getOpacity() {
            // Translucent because the rounded corners leave transparent pixels.
            return PixelFormat.TRANSLUCENT;
        }

        @Override
        public final void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public final void setColorFilter(ColorFilter cf) {
            paint.setColorFilter(cf);
        }
    }
}
