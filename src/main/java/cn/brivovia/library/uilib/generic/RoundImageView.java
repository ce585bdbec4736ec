/*
 * Draws its image as a rounded rectangle by filling the padded content area with a BitmapShader of
 * the image's bitmap. The rect, paint and shader are built on the first draw and then reused. Each
 * of the three image setters clears the rect, so the next draw rebuilds them for the new image.
 * When the drawable yields no bitmap, the view draws as a plain image view.
 */
package cn.brivovia.library.uilib.generic;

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

import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;

import unnamed.AttrStyleables;

/**
 * 圆角的ImageView
 */
public class RoundImageView extends NGImageView {
    private Paint paint;
    /**
     * -1 means unset; the constructors replace it with the styled size or with 6 pixels.
     */
    private float cornerRadius = -1;
    private RectF rect;
    private boolean hasShader;
    private BitmapShader shader;

    public RoundImageView(Context context) {
        super(context);
        // COMPLEX_UNIT_PX returns the value unchanged, so the default radius is 6 pixels at any
        // screen density.
        cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 6.0f, context.getResources().getDisplayMetrics());
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, AttrStyleables.StyleableAttrs.RoundImageView, defStyle, 0);
        if (a != null) {
            // Attribute 0 of the styleable, in pixels, or -1 when absent, which leads to the
            // default below.
            cornerRadius = a.getDimensionPixelSize(0, -1);
            a.recycle();
        }
        if (cornerRadius < 0) {
            cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 6.0f, context.getResources().getDisplayMetrics());
        }
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        // Clearing rect makes the next onDraw rebuild the shader from the new image; the other two
        // setters do the same.
        rect = null;
        hasShader = false;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        rect = null;
        hasShader = false;
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        rect = null;
        hasShader = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (rect == null) {
            // Built from the size at this draw, so a later resize keeps the old rect until an
            // image setter clears it.
            rect = new RectF(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);

            Drawable drawable = getDrawable();
            Bitmap bitmap = null;
            if (drawable instanceof BitmapDrawable) {
                bitmap = ((BitmapDrawable) drawable).getBitmap();
            } else if (drawable instanceof TransitionDrawable) {
                TransitionDrawable transitionDrawable = (TransitionDrawable) drawable;
                // For a transition, the top layer, the one faded in, supplies the bitmap; it must
                // be a BitmapDrawable for the cast.
                bitmap = ((BitmapDrawable) transitionDrawable.getDrawable(transitionDrawable.getNumberOfLayers() - 1)).getBitmap();
            }
            if (bitmap != null) {
                Matrix matrix = new Matrix();
                // Stretches the bitmap to the rect's right and bottom edges, whose values include
                // the left and top padding, without keeping the aspect ratio. Example: a 100x100
                // view with no padding and a 50x50 bitmap gives a scale of 2 on both axes.
                matrix.postScale(rect.right / bitmap.getWidth(), rect.bottom / bitmap.getHeight());
                shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                shader.setLocalMatrix(matrix);
                paint.setShader(shader);
                hasShader = true;
            }else {
            	hasShader = false;
            }
        }

        if (hasShader) {
            // The same radius is used for the x and y corners.
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        }else {
            super.onDraw(canvas);
        }
    }
}
