package unnamed;

import android.graphics.Bitmap;

/**
 * Displays a bitmap cut to a circle (a rounded rect whose corners meet).
 */
public final class CircleParams implements DisplayCallback {

    @Override
    public final void display(Bitmap bitmap, ImageTarget imageTarget) {
        if (imageTarget instanceof ViewTarget) {
            imageTarget.setImageDrawable2(new RadiusParams.RoundedDrawable(bitmap, Math.max(bitmap.getWidth(), bitmap.getHeight()), 0));
        } else {
            throw new IllegalArgumentException("ImageAware should wrap ImageView. ImageViewAware is expected.");
        }
    }
}
