/*
 * Contract for a step that takes a bitmap and returns a processed bitmap.
 */
package unnamed;

import android.graphics.Bitmap;

public interface BitmapTransform {

    Bitmap process(Bitmap bitmap);

}
