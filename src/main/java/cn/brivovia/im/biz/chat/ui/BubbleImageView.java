/*
 * Draws a chat image clipped to a bubble shape and sized between minimum and maximum bounds.
 * onMeasure picks the view size from an override size or the current bitmap, and fills `bounds`
 * (the view area) and `dstRect` (where the scaled bitmap lands). onDraw reads both. Inside an
 * offscreen layer it draws the bitmap, then masks it with the frame using DST_IN. When an override
 * size is set, only the mask drawable is drawn. While the view is touched, onDraw draws a darkened
 * copy kept in a weak cache, and invalidate and setImageDrawable recycle that copy.
 */
package cn.brivovia.im.biz.chat.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;

import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;

import java.lang.ref.WeakReference;

import unnamed.AttrStyleables;

/**
 * 气泡图片
 */
public class BubbleImageView extends NGImageView {

    /**
     * DST_IN keeps the pixels already in the layer only where the frame is opaque, which cuts the
     * image to the bubble outline. SRC_OVER paints the mask normally over the layer.
     */
    private final PorterDuffXfermode dstInXfermode;
    private final PorterDuffXfermode srcOverXfermode;
    /**
     * Colour for the pressed state, loaded once in the constructor from the `press` colour
     * resource.
     */
    private final int tintColor;
    private Paint paint;
    /**
     * At most one of the two frame forms is set, from the drawable attribute at index 4. onDraw
     * uses the nine-patch first.
     */
    private NinePatchDrawable frameNinePatch;
    private Bitmap frameBitmap;
    /**
     * Set only through setMaskResource, and drawn only when an override size is present.
     */
    private NinePatchDrawable maskNinePatch;
    private Bitmap maskBitmap;
    /**
     * Set on ACTION_DOWN and cleared on up, cancel, outside or a new image. When true, onDraw
     * draws a darkened copy of the bitmap.
     */
    private boolean pressed;
    /**
     * Reused on every draw to cover the whole source bitmap, so onDraw allocates no Rect.
     */
    private Rect srcRect = new Rect(0, 0, 0, 0);
    /**
     * Computed in onMeasure only when the size was scaled. It stays empty otherwise, and an empty
     * rect sends onDraw to the plain ImageView path.
     */
    private Rect dstRect = new Rect(0, 0, 0, 0);
    /**
     * Size chosen by onMeasure, starting at 0,0. It is both the saveLayer area and the size given
     * to nine-patch drawables.
     */
    private RectF bounds = new RectF(0.0F, 0.0F, 0.0F, 0.0F);
    /**
     * Held weakly so the darkened copy can be reclaimed. It is reused across draws only while it
     * is still alive and not recycled.
     */
    private WeakReference<Bitmap> cachedTintedBitmap;

    /**
     * Pixel limits used by onMeasure, taken from the defaults or from the styled attributes.
     */
    private int minWidth;
    private int minHeight;
    private int maxWidth;
    private int maxHeight;
    /**
     * Pixel defaults, used when attrs are null or an attribute is absent. setMaxWidth/setMaxHeight
     * receive the resulting limits.
     */
    private final int defaultMinWidth = 200;
    private final int defaultMinHeight = 200;
    private final int defaultMaxWidth = 300;
    private final int defaultMaxHeight = 300;
    /**
     * 强制设置图像大小
     */
    private Rect overrideSize;

    public BubbleImageView(Context context) {
        this(context, null);
    }

    public BubbleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The defaults are assigned first so a missing attribute or a null `attrs` still leaves valid
     * limits before setMaxWidth and setMaxHeight run.
     */
    public BubbleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.pressed = false;
        this.dstInXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        this.srcOverXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER);
        this.paint = new Paint(1);
        minWidth = defaultMinWidth;
        minHeight = defaultMinHeight;
        maxWidth = defaultMaxWidth;
        maxHeight = defaultMaxHeight;
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs,
                    AttrStyleables.StyleableAttrs.bubbleImageViewAttrs);
            if (typedArray != null) {
                // Attribute indices follow the order of the styleable array: 3 min width, 2 min
                // height, 0 max height, 1 max width.
                minWidth = typedArray.getDimensionPixelSize(3, defaultMinWidth);
                minHeight = typedArray.getDimensionPixelSize(2, defaultMinHeight);
                maxHeight = typedArray.getDimensionPixelSize(0, defaultMaxHeight);
                maxWidth = typedArray.getDimensionPixelSize(1, defaultMaxWidth);

                // If loading the frame runs out of memory, the error is swallowed and both frame
                // fields stay null. onDraw then draws the image with no bubble masking.
                try {
                    Drawable drawable = typedArray.getDrawable(4);
                    if (drawable instanceof BitmapDrawable) {
                        frameBitmap = ((BitmapDrawable) drawable).getBitmap();
                    } else if (drawable instanceof NinePatchDrawable) {
                        frameNinePatch = (NinePatchDrawable) drawable;
                    }
                } catch (java.lang.OutOfMemoryError error) {
                }
                typedArray.recycle();
            }
        }
        this.setMaxWidth(maxWidth);
        this.setMaxHeight(maxHeight);

        // Read after super() so getResources() is available. The field is final, so the colour is
        // fixed for the life of the view.
        this.tintColor = this.getResources().getColor(R.color.press);

        this.paint.setAntiAlias(true);
    }

    /**
     * A width or height of zero or less clears the override, and measurement falls back to the
     * drawable's bitmap.
     */
    public final void setOverrideSize(int width, int height) {
        if (width > 0 && height > 0) {
            this.overrideSize = new Rect(0, 0, width, height);
        } else {
            this.overrideSize = null;
        }
    }

    /**
     * A mask of 0 clears both mask forms. A non-zero mask sets only
     * the matching field and leaves the other as it was. onDraw prefers the nine-patch.
     */
    public final void setMaskResource(int mask) {
        if (mask == 0) {
            this.maskBitmap = null;
            this.maskNinePatch = null;
        } else {
            Drawable drawable = this.getResources().getDrawable(mask);
            if (drawable instanceof BitmapDrawable) {
                this.maskBitmap = ((BitmapDrawable) drawable).getBitmap();
            } else if (drawable instanceof NinePatchDrawable) {
                this.maskNinePatch = (NinePatchDrawable) drawable;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        // The override size wins over the bitmap. Only a BitmapDrawable gives a size here; any
        // other drawable leaves 0x0 and falls through to the default measure.
        if (this.overrideSize != null) {
            width = (int) FloatMath.ceil((float) this.overrideSize.width());
            height = (int) FloatMath.ceil((float) this.overrideSize.height());
        } else {
            Drawable drawable = this.getDrawable();
            if (drawable instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                width = bitmap.getWidth();
                height = bitmap.getHeight();
            }
        }

        // Both rects are cleared on every pass, so a measure that finds no size leaves onDraw on
        // the super path.
        this.dstRect.setEmpty();
        this.bounds.setEmpty();
        if (width > 0 && height > 0) {
            float scale = 1.0F;
            int boundsWidth = width;
            int boundsHeight = height;
            // Portrait image narrower than the minimum. For example, 100x400 with min 200 and max
            // 300 gives scale 2 and a tentative height of 800. 800 is greater than 300, so the
            // bounds become 200x300.
            if (width < height && width < minWidth) {
                scale = (minWidth * 1.0F) / width;
                int witdhTmp = (int) (height * scale);
                boundsWidth = minWidth;
                if (witdhTmp > maxHeight) {
                    boundsHeight = maxHeight;
                } else {
                    scale = (maxHeight * 1.0F) / witdhTmp;
                    boundsWidth = (int) (boundsWidth * scale);
                    boundsHeight = maxHeight;
                }
            } else if (height < minHeight) {
                scale = (minHeight * 1.0F) / height;
                int heightTmp = (int) (width * scale);
                boundsHeight = minHeight;
                if (heightTmp > maxWidth) {
                    boundsWidth = maxWidth;
                } else {
                    scale = (maxWidth * 1.0F) / heightTmp;
                    boundsHeight = (int) (boundsHeight * scale);
                    boundsWidth = maxWidth;
                }
            } else if (width > height) {
                if (width > maxWidth) {
                    scale = (maxWidth * 1.0F) / width;
                    boundsHeight = (int) (height * scale);
                    boundsWidth = maxWidth;
                }
            } else if (height > maxHeight) {
                scale = (maxHeight * 1.0F) / height;
                boundsWidth = (int) (width * scale);
                boundsHeight = maxHeight;
            }
            bounds.set(0.0F, 0.0F, boundsWidth, boundsHeight);
            // Round up to whole pixels.
            int intBoundsWidth = (int) FloatMath.ceil(bounds.width());
            int intBoundsHeight = (int) FloatMath.ceil(bounds.height());
            // The image is placed only when scaling changed its size. At scale 1, dstRect stays
            // empty.
            if (Float.compare(scale, 1.0F) != 0) {
                Rect rect = dstRect;
                float sx = (float) intBoundsWidth / (float) width;
                float sy = (float) intBoundsHeight / (float) height;
                // Uses the larger ratio so the image covers the whole bounds, like centre-crop,
                // and the saveLayer clips any overflow. For 400x250 into 300x187, sx is 0.75 and
                // sy is 0.748, so 0.75 is used and the image becomes 300x188.
                float scaleFactor = Math.max(sx, sy);

                // Scale by "scaleFactor" and compute how much to translate by.
                int scaledWidth = Math.round(width * scaleFactor);
                int scaledHeight = Math.round(height * scaleFactor);

                // The subtraction and the division by 2 are integer operations, and negative
                // offsets are clamped to 0. An oversized image is therefore anchored at the top
                // left, not centred. For example, (187-188)/2 gives 0.
                int dx = Math.round((intBoundsWidth - scaledWidth) / 2);
                int dy = Math.round((intBoundsHeight - scaledHeight) / 2);
                if (dx < 0) {
                    dx = 0;
                }
                if (dy < 0) {
                    dy = 0;
                }
                rect.set(dx, dy, scaledWidth + dx, scaledHeight + dy);
            }
            // Overrides the measure specs completely, so parent constraints do not shrink the
            // chosen bubble size.
            setMeasuredDimension(intBoundsWidth, intBoundsHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Both rects come from onMeasure. If either is empty, the view draws as a plain ImageView.
        if (!this.bounds.isEmpty() && !this.dstRect.isEmpty()) {
            // The offscreen layer limits the DST_IN pass to this view's own pixels and not
            // whatever is already on the canvas. The flag value 30 is passed to saveLayer as is.
            int saveCount = canvas.saveLayer(this.bounds, null, 30);

            // With an override size set, only the mask is drawn, with no image content.
            if (this.overrideSize != null) {
                if (this.maskNinePatch != null) {
                    drawNinePatchWithMode(canvas, this.bounds, this.maskNinePatch, this.srcOverXfermode);
                } else if (this.maskBitmap != null) {
                    drawBitmapWithMode(canvas, this.maskBitmap, this.paint, this.srcOverXfermode);
                }
            } else {
                Drawable drawable = this.getDrawable();
                Bitmap bitmap = null;
                if (drawable instanceof BitmapDrawable) {
                    bitmap = ((BitmapDrawable) drawable).getBitmap();
                }
                // If copying fails, tintCopy returns null and no image is drawn for this frame,
                // although the frame is still drawn.
                if (this.pressed && bitmap != null) {
                    bitmap = tintCopy(bitmap);
                }
                if (bitmap != null) {
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    this.srcRect.set(0, 0, width, height);
                    // Stretches the whole source bitmap into dstRect as computed in onMeasure.
                    canvas.drawBitmap(bitmap, this.srcRect, this.dstRect, this.paint);
                }
                // The frame must come after the image, because DST_IN trims what is already in the
                // layer.
                if (this.frameNinePatch != null) {
                    drawNinePatchWithMode(canvas, this.bounds, this.frameNinePatch, this.dstInXfermode);

                } else if (this.frameBitmap != null) {
                    drawBitmapWithMode(canvas, this.frameBitmap, this.paint, this.dstInXfermode);
                }
            }
            // Restoring the count composites the masked layer onto the canvas.
            canvas.restoreToCount(saveCount);
        } else {
            super.onDraw(canvas);
        }
    }

    /**
     * The xfermode is set on the drawable's own Paint and then reset to null, so later plain draws
     * of the same drawable are not affected. The bounds are rounded up to whole pixels.
     */
    private static void drawNinePatchWithMode(Canvas canvas, RectF bounds, NinePatchDrawable ninePatchDrawable, PorterDuffXfermode mode) {
        Paint paint = ninePatchDrawable.getPaint();
        paint.setXfermode(mode);
        ninePatchDrawable.setBounds(0, 0, (int) FloatMath.ceil(bounds.width()), (int) FloatMath.ceil(bounds.height()));
        ninePatchDrawable.draw(canvas);
        paint.setXfermode(null);
    }

    /**
     * Draws at the origin with no scaling, so the bitmap mask or frame is used at its own pixel
     * size.
     */
    private static void drawBitmapWithMode(Canvas canvas, Bitmap bitmap, Paint paint, PorterDuffXfermode mode) {
        paint.setXfermode(mode);
        canvas.drawBitmap(bitmap, 0.0F, 0.0F, paint);
        paint.setXfermode(null);
    }

    /**
     * Returns the cached darkened copy if it is still usable. Otherwise it makes a mutable
     * ARGB_8888 copy and darkens it in place. DARKEN keeps the darker of the tint and each pixel,
     * per channel. It returns null when the copy runs out of memory.
     */
    private Bitmap tintCopy(Bitmap bitmap) {
        Bitmap copiedBitmap = null;
        if (this.cachedTintedBitmap != null) {
            copiedBitmap = this.cachedTintedBitmap.get();
            if (copiedBitmap != null && !copiedBitmap.isRecycled()) {
                return copiedBitmap;
            }
        }

        copiedBitmap = null;
        try {
            copiedBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        } catch (java.lang.OutOfMemoryError error) {
        }
        if (copiedBitmap != null) {
            this.cachedTintedBitmap = new WeakReference<Bitmap>(copiedBitmap);

            Canvas canvas = new Canvas(copiedBitmap);
            canvas.drawColor(tintColor, PorterDuff.Mode.DARKEN);
        }
        return copiedBitmap;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // `isPressed` is true only when the pressed state actually flips, so invalidate runs once
        // per change and not on every move event.
        boolean isPressed = false;
        // The low byte is the action.
        int action = MotionEvent.ACTION_MASK & event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (!pressed) {
                    isPressed = true;
                }
                this.pressed = true;
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                isPressed = this.pressed;
                this.pressed = false;
                break;

            default:
                break;
        }

        if (isPressed) {
            this.invalidate();
        }
        // The event is always passed on, so the normal click and long-press handling still runs.
        return super.onTouchEvent(event);
    }

    @Override
    public void invalidate() {
        super.invalidate();
        // Every invalidate recycles the darkened copy, so the next pressed draw builds a new one
        // from the current bitmap.
        recycleCache(this.cachedTintedBitmap);
    }

    private static void recycleCache(WeakReference<Bitmap> cache) {
        if (cache != null) {
            Bitmap source = cache.get();
            if (source != null && !source.isRecycled()) {
                source.recycle();
            }
            // Clearing the reference makes a later tintCopy miss and copy again.
            cache.clear();
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // A null drawable keeps the override size, so the placeholder bubble keeps its forced
        // dimensions. A real image clears it so measurement follows the bitmap.
        if (drawable != null) {
            this.overrideSize = null;
        }
        this.pressed = false;
        if (this.cachedTintedBitmap != null) {
            recycleCache(this.cachedTintedBitmap);
        }
        super.setImageDrawable(drawable);
    }


}
