/*
 * Shows a bitmap in the target view through a Drawable with separately rounded corners; the public
 * constructor sets only the two top radii. RoundedDrawable paints with a clamped BitmapShader:
 * onBoundsChange scales the bitmap to cover the bounds, center-cropping the overflowing axis, and
 * stores that mapping in the shader's matrix, while draw fills a path of edges and quarter arcs
 * around drawableRect. drawableRect stays all zero until onBoundsChange runs, so draw depends on
 * bounds having been set.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public final class CornerParams implements DisplayCallback {

    public static final class RoundedDrawable extends Drawable {
        protected final float topLeftRadius;
        protected final float topRightRadius;
        protected final float bottomRightRadius;
        protected final float bottomLeftRadius;
        /**
         * Inset applied on every side of both the source region and the drawing area.
         */
        protected final int margin;

        protected final RectF drawableRect = new RectF();
        protected final RectF bitmapRect;
        /**
         * Where bitmapRect lands in drawable coordinates; one axis may reach past the bounds, and
         * the path limits what is painted.
         */
        protected final RectF bitmapDestRect = new RectF();

        protected final BitmapShader shader;
        protected final Paint paint;

        public RoundedDrawable(Bitmap bitmap, int topLeftRadius, int topRightRadius,
                               int bottomRightRadius, int bottomLeftRadius, int margin) {
            this.topLeftRadius = topLeftRadius;
            this.topRightRadius = topRightRadius;
            this.bottomRightRadius = bottomRightRadius;
            this.bottomLeftRadius = bottomLeftRadius;
            this.margin = margin;

            // 生成Canvas的笔刷 options android.graphics.Shader.TileMode
            shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP,
                    Shader.TileMode.CLAMP);

            // 图片区域
            bitmapRect = new RectF(margin, margin, bitmap.getWidth() - margin,
                    bitmap.getHeight() - margin);

            paint = new Paint();
            paint.setAntiAlias(true);
            // The shader clamps, repeating edge pixels wherever the path reaches beyond the mapped
            // bitmap.
            paint.setShader(shader);
        }

        @Override
        protected final void onBoundsChange(Rect bounds) {
            super.onBoundsChange(bounds);

            drawableRect.set(margin, margin, bounds.width() - margin,
                    bounds.height() - margin);

            // 长宽比
            float viewRatio = 1.0f * bounds.width() / bounds.height();
            // Float division, so a zero height yields an infinite or NaN ratio instead of an
            // exception.
            float bitmapRatio = 1.0f * bitmapRect.width() / bitmapRect.height();

            // Wider view: with bounds 200x100, a 100x100 bitmap and margin 0, newDestHeight is
            // 200, top is -50 and bottom is 150, so the image is scaled to 200x200 and only its
            // middle rows show.
            if (viewRatio > bitmapRatio) {
                // view比bitmap更宽，先按宽度同比例缩放bitmap
                float newDestHeight = 1.0f * bitmapRect.height()
                        * bounds.width() / bitmapRect.width();
                // 在垂直方向的偏移量
                float top = margin
                        - (newDestHeight - bounds.height()) / 2.0f;
                float bottom = (newDestHeight + bounds.height()) / 2.0f - margin;

                bitmapDestRect.set(margin, top, bounds.width() - margin,
                        bottom);

            } else {
                // Equal or taller view ratio: scales by height and centers the overflowing width
                // the same way.
                float newDestWidth = 1.0f * bitmapRect.width()
                        * bounds.height() / bitmapRect.height();
                float left = margin
                        - (newDestWidth - bounds.width()) / 2.0f;
                float right = (newDestWidth + bounds.width()) / 2.0f - margin;

                bitmapDestRect.set(left, margin, right, bounds.height()
                        - margin);
            }

            Matrix m = new Matrix();
            // FILL maps bitmapRect onto bitmapDestRect; the aspect is kept because the destination
            // was built with the bitmap's own ratio.
            m.setRectToRect(bitmapRect, bitmapDestRect,
                    Matrix.ScaleToFit.FILL);
            shader.setLocalMatrix(m);
        }

        @Override
        public final void draw(Canvas canvas) {
            // Rebuilt on every draw, clockwise from the end of the top-left corner; each arc's
            // oval is a square of twice the radius in its corner, so right 200 with top-right
            // radius 10 gives an oval spanning x 180 to 200.
            Path path = new Path();
            path.moveTo(drawableRect.left + topLeftRadius, drawableRect.top);
            path.lineTo(drawableRect.right - topRightRadius, drawableRect.top);
            path.arcTo(new RectF(drawableRect.right - topRightRadius * 2.0f,
                    drawableRect.top, drawableRect.right, drawableRect.top
                    + topRightRadius * 2.0f), -90.0f, 90.0f);

            path.lineTo(drawableRect.right, drawableRect.bottom - bottomRightRadius);
            path.arcTo(new RectF(drawableRect.right - bottomRightRadius * 2.0f,
                    drawableRect.bottom - bottomRightRadius * 2.0f,
                    drawableRect.right, drawableRect.bottom), 0.0f, 90.0f);

            path.lineTo(drawableRect.left + bottomLeftRadius,
                    drawableRect.bottom);
            path.arcTo(new RectF(drawableRect.left, drawableRect.bottom
                    - bottomLeftRadius * 2.0f, drawableRect.left
                    + bottomLeftRadius * 2.0f, drawableRect.bottom), 90.0f, 90.0f);

            path.lineTo(drawableRect.left,
                    drawableRect.top - topLeftRadius);
            path.arcTo(new RectF(drawableRect.left, drawableRect.top,
                    drawableRect.left + topLeftRadius * 2.0f,
                    drawableRect.top + topLeftRadius
                            * 2.0f), 180.0f, 90.0f);
            path.close();

            canvas.drawPath(path, paint);
        }

        /**
         * Translucent because pixels outside the path are never painted.
         */
        @Override
        public final int getOpacity() {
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

    protected final int topLeftRadius;
    protected final int topRightRadius;
    protected final int bottomRightRadius;
    protected final int bottomLeftRadius;
    protected final int margin;

    public CornerParams(int topLeftRadius, int topRightRadius) {
        this(topLeftRadius, topRightRadius, (byte) 0);
    }

    private CornerParams(int topLeftRadius, int topRightRadius, byte b) {
        this.topLeftRadius = topLeftRadius;
        this.topRightRadius = topRightRadius;
        // Bottom radii and margin are zero through this class's constructors.
        this.bottomRightRadius = 0;
        this.bottomLeftRadius = 0;
        this.margin = 0;
    }

    @Override
    public final void display(Bitmap bitmap, ImageTarget imageAware) {
        if (!(imageAware instanceof ViewTarget)) {
            throw new IllegalArgumentException("ImageAware should wrap ImageView. ImageViewAware is expected.");
        }

        // A new drawable is made per call and holds the bitmap through its shader.
        imageAware.setImageDrawable2(new RoundedDrawable(bitmap, topLeftRadius,
                topRightRadius, bottomRightRadius, bottomLeftRadius, margin));
    }

    public final int getTopLeftRadius() {
        return topLeftRadius;
    }

    public final int getTopRightRadius() {
        return topRightRadius;
    }

    public final int getBottomRightRadius() {
        return bottomRightRadius;
    }

    public final int getBottomLeftRadius() {
        return bottomLeftRadius;
    }

}
