/*
 * On long press, highlights the view with a solid color and opens the copy menu for its text. It
 * passes the old background along so the menu's dismiss callback can restore it. Returning true
 * consumes the press, so no click follows.
 */
package unnamed;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

import cn.brivovia.framework.BrivoViaClientApplication;

final class LongPressCopyListener implements View.OnLongClickListener {
    final View view;
    final CharSequence text;
    final MenuItem[] menuItems;
    final View.OnLongClickListener delegate = null;

    LongPressCopyListener(View view, CharSequence charSequence, MenuItem[] menuItemArr) {
        this.view = view;
        this.text = charSequence;
        this.menuItems = menuItemArr;
    }

    @Override
    public final boolean onLongClick(View view) {
        // A long press that began on a link span is left to the span: returning false does not
        // consume it.
        if (LinkTouchMovement.getInstance().spanTouched) {
            return false;
        }
        if (this.delegate != null) {
            this.delegate.onLongClick(view);
        }
        // The background is saved before the highlight replaces it; showCopyMenu hands it to the
        // restore callback.
        final Drawable background = this.view.getBackground();
        // Same API 16 split between setBackground and setBackgroundDrawable as in the restore
        // callback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            this.view.setBackground(new ColorDrawable(BrivoViaClientApplication.getInstance().getResources().getColor(R.color.guild_long_press_copy)));
        } else {
            this.view.setBackgroundDrawable(new ColorDrawable(BrivoViaClientApplication.getInstance().getResources().getColor(R.color.guild_long_press_copy)));
        }
        CommonViewUtils.showCopyMenu(this.view, this.text, background, this.menuItems);
        return true;
    }
}
