package unnamed;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view whose picture can be pinched, dragged, double tapped and turned (through a
 * PhotoViewAttacher). The picture is placed by its scale mode; a tap on it is told to
 * touchGestureListener; subclasses hear each change of the shown rect (onDisplayRectChanged).
 */
public class ZoomImageView extends ImageView {

    /** How the picture is first placed: fitted to the view, fitted only if bigger, or at its own size. */
    public enum ScaleMode {
        FIT, FIT_IF_BIGGER, NONE
    }

    public interface TouchGestureListener {
        void onSingleTapConfirmed();
    }

    public TouchGestureListener touchGestureListener;
    protected final PhotoViewAttacher attacher;

    public ZoomImageView(Context context) {
        this(context, null);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setScaleType(ScaleType.MATRIX);
        attacher = new PhotoViewAttacher(this);
        attacher.photoTapListener = new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap() {
                onSingleTap();
            }
        };
        attacher.matrixChangeListener = new PhotoViewAttacher.OnMatrixChangedListener() {
            @Override
            public void onMatrixChanged(RectF displayRect) {
                onDisplayRectChanged(displayRect);
            }
        };
    }

    /** FIT, FIT_IF_BIGGER or NONE, of either enum of that name. */
    public void setScaleMode(Enum<?> mode) {
        String name = mode.name();
        attacher.scaleType = "NONE".equals(name) ? ScaleType.CENTER
                : "FIT_IF_BIGGER".equals(name) ? ScaleType.CENTER_INSIDE : ScaleType.FIT_CENTER;
        attacher.update();
    }

    public float getScale() {
        return attacher.getScale();
    }

    /** Zooms to scale around the view's centre over durationMs. */
    public void zoomTo(float scale, float durationMs) {
        ValueAnimator animator = ValueAnimator.ofFloat(getScale(), scale);
        animator.setDuration((long) durationMs);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                attacher.setScale((Float) animation.getAnimatedValue(), getWidth() / 2F, getHeight() / 2F);
            }
        });
        animator.start();
    }

    /** Turns the picture to the angle (degrees). */
    public void setImageRotation(float degrees) {
        attacher.setRotationTo(degrees);
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener listener) {
        // the attacher takes the touches, so it reports the long press
        attacher.mLongClickListener = listener;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (attacher != null) {
            attacher.update();
        }
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        if (attacher != null) {
            attacher.update();
        }
    }

    protected void onSingleTap() {
        if (touchGestureListener != null) {
            touchGestureListener.onSingleTapConfirmed();
        }
    }

    protected void onDisplayRectChanged(RectF displayRect) {
    }
}
