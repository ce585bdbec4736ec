/*
 * ImageView target whose size falls back to the view's maximum width or height, read by
 * reflection, when the inherited size is zero or negative; it also starts an AnimationDrawable
 * once it is set.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import java.lang.reflect.Field;

/**
 * Wrapper for {@link ImageView android.widget.ImageView}.
 *
 */
public final class ViewTarget extends ViewAware {

    public ViewTarget(ImageView imageView) {
        super(imageView);
    }

    @Override
    public final int getWidth() {
        int width = super.getWidth();
        // Zero or negative covers an unmeasured view and the MATCH_PARENT and WRAP_CONTENT
        // constants returned by ViewAware.
        if (width <= 0) {
            ImageView imageView = (ImageView) viewRef.get();
            if (imageView != null) {
                width = readImageViewField(imageView, "mMaxWidth");
            }
        }
        return width;
    }

    @Override
    public final int getHeight() {
        int height = super.getHeight();
        if (height <= 0) {
            ImageView imageView = (ImageView) viewRef.get();
            if (imageView != null) {
                height = readImageViewField(imageView, "mMaxHeight");
            }
        }
        return height;
    }

    @Override
    protected final void setDrawableToView(Drawable drawable, View view) {
        ((ImageView) view).setImageDrawable(drawable);
        // An AnimationDrawable stays on its first frame until started.
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).start();
        }
    }

    @Override
    protected final void setBitmapToView(Bitmap bitmap, View view) {
        ((ImageView) view).setImageBitmap(bitmap);
    }

    /**
     * Reads a private int field of ImageView; a value of 0 or less or Integer.MAX_VALUE, and any
     * reflection failure, gives 0.
     */
    private static int readImageViewField(Object imageView, String fieldName) {
        int result = 0;
        try {
            Field field = ImageView.class.getDeclaredField(fieldName);
            field.setAccessible(true);
            result = (Integer) field.get(imageView);
            if (result <= 0 || result >= Integer.MAX_VALUE) {
                result = 0;
            }
        } catch (Exception e) {
            Logger.debug();
        }
        return result;
    }
}
