/*
 * Zooms and moves a picture in an ImageView by writing the view's image matrix. The draw matrix is
 * baseMatrix, which places the picture by scaleType for the current view and picture size,
 * followed by suppMatrix, which holds the user's pinch, drag, rotation and scale calls. Each
 * gesture changes suppMatrix, and checkAndDisplay then shifts it so the picture stays in bounds
 * and pushes the result to the view. A layout size change or update() rebuilds baseMatrix, and
 * update() also resets the zoom. After cleanup() the view is released and most calls return early.
 */
package unnamed;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * Makes an ImageView (drawn through its matrix) zoomable: pinch to scale between minScale and
 * maxScale, drag to move a zoomed picture (kept inside the view, centred when smaller), double tap
 * to step through the scales (PhotoGestureListener), a tap on the picture to photoTapListener, a long
 * press to mLongClickListener. The picture is first placed by scaleType (centred and fitted by
 * default); getScale() is the zoom on top of that (1 = as placed).
 */
public class PhotoViewAttacher implements View.OnTouchListener, View.OnLayoutChangeListener {

    public interface OnPhotoTapListener {
        void onPhotoTap();
    }

    /** Told each time the shown rect of the picture changes. */
    public interface OnMatrixChangedListener {
        void onMatrixChanged(RectF displayRect);
    }

    /**
     * Limits and step for the zoom held in suppMatrix, where 1 means the picture as baseMatrix
     * places it.
     */
    public float minScale = 1.0F;
    public float midScale = 1.75F;
    public float maxScale = 3.0F;
    public ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;
    public View.OnLongClickListener mLongClickListener;
    public OnPhotoTapListener photoTapListener;
    public OnPhotoTapListener viewTapListener;
    public OnMatrixChangedListener matrixChangeListener;

    /**
     * Set to null by cleanup(), and checked by most methods for that reason.
     */
    private ImageView imageView;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    /**
     * Scratch array reused for reading matrix values, so no array is allocated per gesture event.
     */
    private final float[] values = new float[9];
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;

    public PhotoViewAttacher(ImageView view) {
        this.imageView = view;
        Context context = view.getContext();
        // Takes over the view's touch listener, so one set earlier on the view stops receiving
        // events.
        view.setOnTouchListener(this);
        view.addOnLayoutChangeListener(this);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // Clamps the step rather than rejecting it. At scale 2.8 with factor 1.2 the
                // target is 3.36, so the factor becomes 3 / 2.8 ≈ 1.071 and lands exactly on 3.
                float target = getScale() * factor;
                if (target > maxScale) {
                    factor = maxScale / getScale();
                } else if (target < minScale) {
                    factor = minScale / getScale();
                }
                // Scaling about the pinch focus keeps the point under the fingers still.
                suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                checkAndDisplay();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Dragging is ignored while a pinch is under way, so the two gestures do not fight
                // over the matrix.
                if (scaleDetector.isInProgress()) {
                    return false;
                }
                // distanceX and distanceY are the old position minus the new one, so they are
                // negated to follow the finger.
                suppMatrix.postTranslate(-distanceX, -distanceY);
                checkAndDisplay();
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (mLongClickListener != null && imageView != null) {
                    mLongClickListener.onLongClick(imageView);
                }
            }
        });
        gestureDetector.setOnDoubleTapListener(new PhotoGestureListener(this));
    }

    public static boolean isSupportedScaleType(ImageView.ScaleType type) {
        // MATRIX is refused, and any other non-null type is accepted.
        return type != null && type != ImageView.ScaleType.MATRIX;
    }

    public ImageView getImageView() {
        return imageView;
    }

    /** The zoom on top of the placed picture. */
    public float getScale() {
        suppMatrix.getValues(values);
        // The length of the first column is the scale whatever the rotation. A scale s turned by θ
        // stores s·cosθ and s·sinθ, and the square root of their squares gives s.
        return (float) Math.sqrt(values[Matrix.MSCALE_X] * values[Matrix.MSCALE_X] + values[Matrix.MSKEW_Y] * values[Matrix.MSKEW_Y]);
    }

    /** Zooms to scale (within minScale..maxScale) around the point (x, y) of the view. */
    public void setScale(float scale, float x, float y) {
        scale = Math.max(minScale, Math.min(maxScale, scale));
        // The factor is relative to the current zoom. Going from 2 to 3 posts a factor of 1.5.
        float factor = scale / getScale();
        suppMatrix.postScale(factor, factor, x, y);
        checkAndDisplay();
    }

    /** Turns the picture to the given angle (degrees) around the view's centre. */
    public void setRotationTo(float degrees) {
        if (imageView == null) {
            return;
        }
        suppMatrix.getValues(values);
        // The current angle is read from the same column as the scale, so the rotation posted is
        // the difference needed to reach the requested angle.
        float current = (float) Math.toDegrees(Math.atan2(values[Matrix.MSKEW_Y], values[Matrix.MSCALE_X]));
        suppMatrix.postRotate(degrees - current, imageView.getWidth() / 2F, imageView.getHeight() / 2F);
        checkAndDisplay();
    }

    /** Where the picture is shown, in the view's coordinates; null without a picture. */
    public RectF getDisplayRect() {
        if (imageView == null) {
            return null;
        }
        Drawable d = imageView.getDrawable();
        if (d == null) {
            return null;
        }
        // The picture's own size in pixels, mapped through base and zoom to where it lands on
        // screen.
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        getDrawMatrix().mapRect(rect);
        return rect;
    }

    /** Places the picture anew (after it or the scale type changed) and drops the zoom. */
    public void update() {
        if (imageView == null) {
            return;
        }
        updateBaseMatrix(imageView.getDrawable());
        suppMatrix.reset();
        display();
    }

    /** Lets go of the view. */
    public void cleanup() {
        if (imageView != null) {
            imageView.setOnTouchListener(null);
            imageView.removeOnLayoutChangeListener(this);
        }
        imageView = null;
        matrixChangeListener = null;
        photoTapListener = null;
        viewTapListener = null;
        mLongClickListener = null;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only a change in width or height re-places the picture. A pure move keeps the matrices
        // as they are.
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
            updateBaseMatrix(imageView != null ? imageView.getDrawable() : null);
            display();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (imageView == null || imageView.getDrawable() == null) {
            return false;
        }
        ViewParent parent = v.getParent();
        // The choice is made once per gesture, on its first touch.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && parent != null) {
            // a zoomed picture takes the drag; at its own size the pager may page
            parent.requestDisallowInterceptTouchEvent(getScale() > minScale);
        }
        // Both detectors see every event. Returning true keeps the rest of the gesture coming to
        // this listener.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    private Matrix getDrawMatrix() {
        // Base first, then the zoom, so zoom and drag happen in view coordinates around the placed
        // picture.
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        return drawMatrix;
    }

    private void checkAndDisplay() {
        RectF rect = getDisplayRect();
        if (rect != null) {
            // Bounds are taken from the padded content area.
            int viewW = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
            int viewH = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
            float dx = offset(rect.left, rect.right, viewW);
            float dy = offset(rect.top, rect.bottom, viewH);
            suppMatrix.postTranslate(dx, dy);
        }
        display();
    }

    /** How far to move a side so that the picture stays inside the view, centred when smaller. */
    private static float offset(float start, float end, int size) {
        float length = end - start;
        // A side that fits is centred. With length 200, size 500 and start 50, the move is 150 −
        // 50 = 100, so the picture spans 150 to 350.
        if (length <= size) {
            return (size - length) / 2 - start;
        }
        // A side larger than the view may not leave a gap. A start at 20 moves back by 20, and an
        // end short of the size moves forward to meet it.
        if (start > 0) {
            return -start;
        }
        if (end < size) {
            return size - end;
        }
        return 0;
    }

    private void display() {
        if (imageView == null) {
            return;
        }
        // The shown matrix is rebuilt from base and zoom each time, so the listener gets the rect
        // that is actually drawn.
        imageView.setImageMatrix(getDrawMatrix());
        RectF rect = getDisplayRect();
        if (matrixChangeListener != null && rect != null) {
            matrixChangeListener.onMatrixChanged(rect);
        }
    }

    private void updateBaseMatrix(Drawable d) {
        // Reset first, so every early return leaves the identity placement.
        baseMatrix.reset();
        if (imageView == null || d == null) {
            return;
        }
        float viewW = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        float viewH = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        int dw = d.getIntrinsicWidth();
        int dh = d.getIntrinsicHeight();
        // Before layout, or with a picture lacking an intrinsic size, nothing can be fitted and
        // the picture stays unplaced.
        if (viewW <= 0 || viewH <= 0 || dw <= 0 || dh <= 0) {
            return;
        }
        float ws = viewW / dw;
        float hs = viewH / dh;
        switch (scaleType) {
            case CENTER:
                baseMatrix.postTranslate((viewW - dw) / 2F, (viewH - dh) / 2F);
                break;
            case CENTER_CROP: {
                // Fills the view and crops the overflow. A 500×500 picture in a 1000×500 view gets
                // s = 2, becomes 1000×1000, and is moved by (0, −250).
                float s = Math.max(ws, hs);
                baseMatrix.postScale(s, s);
                baseMatrix.postTranslate((viewW - dw * s) / 2F, (viewH - dh * s) / 2F);
                break;
            }
            case CENTER_INSIDE: {
                // Shrinks to fit but never enlarges, since the scale is capped at 1.
                float s = Math.min(1.0F, Math.min(ws, hs));
                baseMatrix.postScale(s, s);
                baseMatrix.postTranslate((viewW - dw * s) / 2F, (viewH - dh * s) / 2F);
                break;
            }
            default: {
                RectF src = new RectF(0, 0, dw, dh);
                RectF dst = new RectF(0, 0, viewW, viewH);
                // Any scale type not handled above and not one of FIT_XY, FIT_START or FIT_END is
                // mapped with ScaleToFit.CENTER.
                Matrix.ScaleToFit fit = scaleType == ImageView.ScaleType.FIT_XY ? Matrix.ScaleToFit.FILL
                        : scaleType == ImageView.ScaleType.FIT_START ? Matrix.ScaleToFit.START
                        : scaleType == ImageView.ScaleType.FIT_END ? Matrix.ScaleToFit.END : Matrix.ScaleToFit.CENTER;
                baseMatrix.setRectToRect(src, dst, fit);
                break;
            }
        }
    }
}
