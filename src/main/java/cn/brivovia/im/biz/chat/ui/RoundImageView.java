/*
 * Draws the current image as a rounded rectangle by filling the padded view area with a
 * BitmapShader. The shader, paint and bounds are built on the first draw after an image is set.
 * Each setImage method clears `bounds`, which forces that rebuild. If no bitmap can be found, it
 * falls back to the ordinary ImageView drawing.
 */
package cn.brivovia.im.biz.chat.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import unnamed.AttrStyleables;

/**
 * 圆角图片显示
 */
public class RoundImageView extends ImageView {

    /**
     * -1 means unset. applyDimension is asked for raw pixels, so the default is 6 px at any
     * density.
     */
    private float cornerRadius = -1.0F;
    /**
     * Built together in onDraw whenever `bounds` is null. `hasShader` says whether the paint can
     * draw the rounded image.
     */
    private Paint paint;
    private RectF bounds;
    private BitmapShader shader;
    private boolean hasShader;

    public RoundImageView(Context context) {
        super(context);

        // The one-argument constructor reads no attributes and always uses the 6 px default.
        this.cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 6.0F, context.getResources()
                .getDisplayMetrics());
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                AttrStyleables.StyleableAttrs.roundImageViewAttrs, defStyle, 0);
        if (typedArray != null) {
            // The default of -1 from the attribute read marks the radius as unset, so the check
            // below can replace it.
            this.cornerRadius = typedArray.getDimensionPixelSize(0, -1);
            typedArray.recycle();
        }
        if (this.cornerRadius < 0.0F) {
            this.cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 6.0F, context.getResources()
                    .getDisplayMetrics());
        }

    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // Clearing `bounds` makes the next onDraw rebuild the shader for the new bitmap. `bounds`
        // also reflects the view size at that first draw and is not updated on later resizes.
        this.bounds = null;
        this.hasShader = false;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        this.bounds = null;
        this.hasShader = false;
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        this.bounds = null;
        this.hasShader = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The bounds are the view minus its padding, measured at the time of the first draw after
        // an image change.
        if (this.bounds == null) {
            this.bounds = new RectF(getPaddingLeft(), getPaddingTop(),
                    getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
            this.paint = new Paint(1);
            Drawable drawable = getDrawable();
            Bitmap bitmap = null;
            if ((drawable instanceof BitmapDrawable)) {
                bitmap = ((BitmapDrawable) drawable).getBitmap();
            } else if ((drawable instanceof TransitionDrawable)) {
                TransitionDrawable transitionDrawable = (TransitionDrawable) drawable;
                bitmap = ((BitmapDrawable) transitionDrawable
                        .getDrawable(-1
                                + transitionDrawable.getNumberOfLayers())).getBitmap();
            }
            if (bitmap != null) {
                Matrix matrix = new Matrix();
                // The scale uses the right and bottom edges, not the width and height, so left and
                // top padding are included. For example, a 120 px wide view with no padding and a
                // 60 px bitmap gives scaleX 2.
                float scaleX = this.bounds.right / bitmap.getWidth();
                float scaleY = this.bounds.bottom / bitmap.getHeight();
                matrix.postScale(scaleX, scaleY);
                // CLAMP repeats the edge pixels if the scaled bitmap falls short of the bounds.
                this.shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                this.shader.setLocalMatrix(matrix);
                this.paint.setShader(this.shader);
                this.hasShader = true;
            } else {
                this.hasShader = false;
            }
        }
        // When a shader exists, only the rounded rect is drawn and the ImageView drawing is
        // skipped.
        if (this.hasShader) {
            canvas.drawRoundRect(this.bounds, this.cornerRadius, this.cornerRadius, this.paint);
            return;
        }
        super.onDraw(canvas);
    }

}
