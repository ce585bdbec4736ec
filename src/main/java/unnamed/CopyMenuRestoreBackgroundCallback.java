/*
 * Dismiss callback for the copy menu. It puts back the view's saved background, undoing the
 * highlight set on long press.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

final class CopyMenuRestoreBackgroundCallback implements DialogFactory.Callback {
    final Drawable background;
    final View view;

    CopyMenuRestoreBackgroundCallback(View view, Drawable drawable) {
        this.view = view;
        this.background = drawable;
    }

    @Override
    public final void onDismissed() {
        // setBackground exists from API 16 (Jelly Bean); older devices use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            this.view.setBackground(this.background);
        } else {
            this.view.setBackgroundDrawable(this.background);
        }
    }
}
