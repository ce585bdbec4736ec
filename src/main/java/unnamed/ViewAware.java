/*
 * Base image target that holds a View through a weak reference, so a pending load does not keep
 * the view alive. Sizes come from the view and its layout params, and subclasses supply the
 * setter, which only runs on the main thread.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public abstract class ViewAware implements ImageTarget {

    protected Reference<View> viewRef;
    protected boolean useViewSize;

    public ViewAware(View view) {
        this(view, true);
    }

    private ViewAware(View view, boolean useViewSize) {
        if (view == null) throw new IllegalArgumentException("view must not be null");

        this.viewRef = new WeakReference<View>(view);
        this.useViewSize = useViewSize;
    }

    @Override
    public int getWidth() {
        int width = 0;
        View view = viewRef.get();
        if (view != null) {
            final ViewGroup.LayoutParams params = view.getLayoutParams();
            // The measured width is read unless the layout asks for WRAP_CONTENT. Before layout it
            // is 0, so a layout width of 120px gives 120, while MATCH_PARENT or WRAP_CONTENT
            // yields its negative constant.
            if (useViewSize && params != null && params.width != ViewGroup.LayoutParams.WRAP_CONTENT) {
                width = view.getWidth(); // Get actual image width
            }
            if (width <= 0 && params != null) width = params.width; // Get layout width parameter
        }
        return width;
    }

    @Override
    public int getHeight() {
        int height = 0;
        View view = viewRef.get();
        if (view != null) {
            final ViewGroup.LayoutParams params = view.getLayoutParams();
            // Same rule as getWidth, applied to the height.
            if (useViewSize && params != null && params.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
                height = view.getHeight(); // Get actual image height
            }
            if (height <= 0 && params != null) height = params.height; // Get layout height parameter
        }
        return height;
    }

    @Override
    public final boolean setImageDrawable2(Drawable drawable) {
        // Off the main thread, or after the view has been collected, nothing is set and false is
        // returned.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            View view = viewRef.get();
            if (view != null) {
                setDrawableToView(drawable, view);
                return true;
            }
        } else {
            Logger.warn("Can't set a drawable into view. You should call ImageLoader on UI thread for it.");
        }
        return false;
    }
    /**
     * Called on the main thread with a live view; subclasses put the drawable into it.
     */
    protected abstract void setDrawableToView(Drawable drawable, View view);

    @Override
    public final boolean setImageBitmap2(Bitmap bitmap) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            View view = viewRef.get();
            if (view != null) {
                setBitmapToView(bitmap, view);
                return true;
            }
        } else {
            Logger.warn("Can't set a bitmap into view. You should call ImageLoader on UI thread for it.");
        }
        return false;
    }
    /**
     * Same contract as setDrawableToView, for a bitmap.
     */
    protected abstract void setBitmapToView(Bitmap bitmap, View view);
}
