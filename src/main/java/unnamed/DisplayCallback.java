package unnamed;

import android.graphics.Bitmap;

public interface DisplayCallback {

    /**
     * CircleBitmapDisplayer and CornerParams both throw unless imageAware is a ViewTarget.
     */
    void display(Bitmap bitmap, ImageTarget imageAware);
}
