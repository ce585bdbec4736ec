/*
 * Handles taps for a PhotoViewAttacher. A confirmed single tap inside the image's display
 * rectangle goes to the photo tap listener. A double tap steps the zoom through the mid, max and
 * min scales around the tap point. Every handler returns false when the attacher is null.
 */
package unnamed;

import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 点击监听器.
 */
public final class PhotoGestureListener implements GestureDetector.OnDoubleTapListener {
    private PhotoViewAttacher attacher;

    public PhotoGestureListener(PhotoViewAttacher attacher) {
        this.attacher = attacher;
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent e) {
        boolean handled = false;
        if (attacher != null) {
            attacher.getImageView();
            RectF displayRect;
            // Needs both a photo tap listener and a display rectangle; taps outside the rectangle
            // fall through to a false result.
            if (this.attacher.photoTapListener != null && (displayRect = attacher.getDisplayRect()) != null) {
                final float x = e.getX();
                final float y = e.getY();
                final RectF rectF = displayRect;
                if (rectF.contains(x, y)) {
                    float left = rectF.left;
                    rectF.width();
                    float top = rectF.top;
                    rectF.height();
                    this.attacher.photoTapListener.onPhotoTap();
                    return true;
                }
            }
            if (this.attacher.viewTapListener != null) {
                e.getX();
                e.getY();
            }
            handled = false;
        }
        return handled;
    }

    @Override
    public final boolean onDoubleTap(MotionEvent e) {
        boolean handled = true;
        if (attacher == null) {
            handled = false;
        } else {
            // An ArrayIndexOutOfBoundsException from scaling is ignored, and the double tap is
            // still reported as handled.
            try {
                float scale = attacher.getScale();
                float x = e.getX();
                float y = e.getY();
                // With min 1, mid 2 and max 3, a scale of 1 goes to 2, 2 goes to 3, and 3 or more
                // goes back to 1.
                if (scale < attacher.midScale) {
                    attacher.setScale(attacher.midScale, x, y);
                } else if (scale >= attacher.midScale && scale < attacher.maxScale) {
                    attacher.setScale(attacher.maxScale, x, y);
                } else {
                    attacher.setScale(attacher.minScale, x, y);
                }
            } catch (ArrayIndexOutOfBoundsException e1) {
            }
        }

        return handled;
    }

    @Override
    public final boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }
}
