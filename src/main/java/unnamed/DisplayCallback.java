package unnamed;

import android.graphics.Bitmap;

public interface DisplayCallback {

    /**
     * RoundedBitmapDisplayer2 and CornerParams both throw unless imageAware is a ViewTarget.
     */
    void display(Bitmap bitmap, ImageTarget imageAware);
}
