package cn.brivovia.sns.user.homepage.widget.photoview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;

import unnamed.PhotoViewAttacher;
import unnamed.PhotoViewInterface;

/**
 * An ImageView that hands its scale handling to {@link PhotoViewAttacher}.
 */
public class PhotoView extends NGImageView implements PhotoViewInterface {

    // This is the attacher which does all of the work. We need a
    // reference to it so we can pass attribute changes to it
    public final PhotoViewAttacher attacher;

    // We'll save off the scale type change if the attacher is null.
    private ScaleType pendingScaleType;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);

        // Calls super directly so the ImageView itself draws through a matrix. The override below
        // would only store the type in the attacher, or in pendingScaleType while the attacher is
        // still null.
        super.setScaleType(ScaleType.MATRIX);
        attacher = new PhotoViewAttacher(this);

        // The ImageView constructor can call setScaleType before attacher is assigned. That value
        // was parked in pendingScaleType and is applied here once the attacher exists.
        if (null != pendingScaleType) {
            setScaleType(pendingScaleType);
            pendingScaleType = null;
        }
    }

    @Override
    public ScaleType getScaleType() {
        // Reports the attacher's type, not ImageView's, which stays MATRIX.
        return attacher.scaleType;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // setImageBitmap calls through to this method
        if (null != attacher) {
            attacher.update();
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        // The null check covers calls made by the super constructor before attacher is assigned.
        if (null != attacher) {
            attacher.update();
        }
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        if (null != attacher) {
            attacher.update();
        }
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener listener) {
        // The listener goes only to the attacher. super is never called, so the view itself holds
        // no long-click listener.
        attacher.mLongClickListener = listener;
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        if (null != attacher) {
            // Unsupported types are silently ignored, and an unchanged type skips the update.
            if (PhotoViewAttacher.isSupportedScaleType(scaleType) && scaleType != attacher.scaleType) {
                attacher.scaleType = scaleType;
                attacher.update();
            }
        } else {
            pendingScaleType = scaleType;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        attacher.cleanup();
        super.onDetachedFromWindow();
    }
}
