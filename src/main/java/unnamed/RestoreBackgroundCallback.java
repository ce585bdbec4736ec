/*
 * Dialog callback that puts back a view's saved background drawable. It uses setBackground from
 * API 16 on and setBackgroundDrawable below that. It pairs with the tint that
 * PopupMenuHelper.showContextMenu applies.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

final class RestoreBackgroundCallback implements DialogFactory.Callback {
    final View view;
    final Drawable background;

    RestoreBackgroundCallback(View view, Drawable background) {
        this.view = view;
        this.background = background;
    }

    public final void onRestore() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            this.view.setBackground(this.background);
        } else {
            this.view.setBackgroundDrawable(this.background);
        }
    }
}
