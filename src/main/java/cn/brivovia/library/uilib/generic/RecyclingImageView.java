/*
 * An image view that keeps a pin count on every RecyclableBitmapDrawable it shows, as image or as
 * background, including ones nested in a LayerDrawable. Setting a drawable pins the new one and
 * unpins the old one, and after each change the drawable is asked to recycle itself if unused.
 * Detaching from the window sets the image to null, which unpins the last image shown. Errors
 * while drawing are logged instead of thrown.
 */
package cn.brivovia.library.uilib.generic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;

import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;

import unnamed.Logger;
import unnamed.RecyclableBitmapDrawable;

/**
 * 一个可以回收占用图片资源的ImageView。在视图从屏幕中移除回收图片资源
 */
public class RecyclingImageView extends NGImageView {
    public RecyclingImageView(Context context) {
        super(context);
    }

    public RecyclingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @see android.widget.ImageView#onDetachedFromWindow()
     */
    @Override
    protected void onDetachedFromWindow() {
        // This has been detached from Window, so clear the drawable
        setImageDrawable(null);
        
        // super runs only after the image has been cleared and unpinned.
        super.onDetachedFromWindow();
    }

    @Override
    public synchronized void setImageDrawable(Drawable drawable) {
        // Keep hold of previous Drawable
        final Drawable previousDrawable = getDrawable();

        // Call super to set new Drawable
        if (previousDrawable != drawable) {
            // Setting the same drawable again changes nothing, so its count never gets a pin
            // without a matching unpin. The new drawable is pinned before the old one is unpinned.
            updateDisplayRefCount(drawable, true);
            updateDisplayRefCount(previousDrawable, false);
            super.setImageDrawable(drawable);
        }
    }

    @Override
    public synchronized void setBackgroundDrawable(Drawable drawable) {
        // Keep hold of previous Drawable
        final Drawable previousDrawable = getBackground();

        // Call super to set new Drawable
        if (previousDrawable != drawable) {
            updateDisplayRefCount(drawable, true);
            updateDisplayRefCount(previousDrawable, false);
            super.setBackgroundDrawable(drawable);
        }
    }

    /**
     * noDisplay true adds a pin and false removes one. Layers are walked recursively, so each
     * layer of a layer drawable is counted; null and other drawable types are ignored.
     */
    private static void updateDisplayRefCount(Drawable drawable, boolean noDisplay) {
        if (drawable instanceof RecyclableBitmapDrawable) {
            // RecyclableBitmapDrawable
            RecyclableBitmapDrawable recycleableBitmapDrawable = (RecyclableBitmapDrawable) drawable;
            // The count changes under the drawable's own lock, so updates from different threads
            // don't interleave.
            synchronized (recycleableBitmapDrawable) {
                if (noDisplay) {
                    recycleableBitmapDrawable.pinCount++;
                } else {
                    recycleableBitmapDrawable.pinCount--;
                }
                if (Logger.isDebugEnabled()) {
                	// A negative count means more unpins than pins; it is only logged while debug
                	// logging is on.
                	if (recycleableBitmapDrawable.pinCount < 0) {
                		Logger.debug("mDisplayRefCount error: " + recycleableBitmapDrawable.pinCount);
                	}
				}
            }
            // Called outside the lock after every change, pin or unpin alike.
            recycleableBitmapDrawable.recycleIfUnused();
        } else if (drawable instanceof LayerDrawable) {

            LayerDrawable layerDrawable = (LayerDrawable) drawable;
            for (int i = 0, z = layerDrawable.getNumberOfLayers(); i < z; i++) {
                updateDisplayRefCount(layerDrawable.getDrawable(i), noDisplay);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            // Any exception from drawing is logged, and that frame is left undrawn.
            super.onDraw(canvas);
        } catch (Exception e) {
            Logger.logError();
        }
    }
}
