package unnamed;

import android.widget.ImageView;

/**
 * A view that shows a photo through a PhotoViewAttacher: its scale type is the attacher's.
 */
public interface PhotoViewInterface {
    ImageView.ScaleType getScaleType();

    void setScaleType(ImageView.ScaleType scaleType);
}
