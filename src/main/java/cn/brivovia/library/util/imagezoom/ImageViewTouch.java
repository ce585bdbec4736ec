package cn.brivovia.library.util.imagezoom;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;

import unnamed.ImageTouchTypes;
import unnamed.ZoomImageView;

/**
 * The zoomable image view of the galleries and the image float window. Besides a tap on the picture
 * (singleTapListener, touchGestureListener) it tells its listeners the zoom after each change
 * (scaleChangeListener, onImageScaleChangedListener) and, after each move, how far the picture reaches
 * past each side of the view (gestureListener, onDrawableScrollListener; all 0 when it fits).
 */
public class ImageViewTouch extends ZoomImageView {

    public interface OnImageTapListener {
        void onSingleTapConfirmed();
    }

    public interface OnImageScaleChangeListener {
        void onImageScaleChange(float scale);
    }

    public interface OnImageScaleChangedListener {
        void onImageScaleChange(float scale);
    }

    public interface OnDrawableScrollListener {
        void onDrawableScrollChange(float left, float top, float right, float bottom);
    }

    public OnImageTapListener singleTapListener;
    public OnImageScaleChangeListener scaleChangeListener;
    public OnImageScaleChangedListener onImageScaleChangedListener;
    public ImageTouchTypes.TouchGestureListener gestureListener;
    public OnDrawableScrollListener onDrawableScrollListener;
    private float lastScale = 1.0F;

    public ImageViewTouch(Context context) {
        super(context);
    }

    public ImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSingleTap() {
        super.onSingleTap();
        if (singleTapListener != null) {
            singleTapListener.onSingleTapConfirmed();
        }
    }

    @Override
    protected void onDisplayRectChanged(RectF rect) {
        float scale = getScale();
        if (scale != lastScale) {
            lastScale = scale;
            if (scaleChangeListener != null) {
                scaleChangeListener.onImageScaleChange(scale);
            }
            if (onImageScaleChangedListener != null) {
                onImageScaleChangedListener.onImageScaleChange(scale);
            }
        }
        float left = Math.max(0F, -rect.left);
        float top = Math.max(0F, -rect.top);
        float right = Math.max(0F, rect.right - getWidth());
        float bottom = Math.max(0F, rect.bottom - getHeight());
        if (gestureListener != null) {
            gestureListener.onDrawableScrollChange(left, top, right, bottom);
        }
        if (onDrawableScrollListener != null) {
            onDrawableScrollListener.onDrawableScrollChange(left, top, right, bottom);
        }
    }
}
