/*
 * Menu action that first passes the click to an optional listener for the given view. It then puts
 * the selected item's data on the clipboard through the text ClipboardManager service.
 */
package unnamed;

import android.text.ClipboardManager;
import android.view.View;

final class ClickCopyAction implements MenuItem.MenuItemListener {
    final View.OnClickListener listener;
    final View view;

    ClickCopyAction(View.OnClickListener onClickListener, View view) {
        this.listener = onClickListener;
        this.view = view;
    }

    public final void onSelected(MenuItem menuItem) {
        if (this.listener != null) {
            this.listener.onClick(this.view);
        }
        ((ClipboardManager) this.view.getContext().getSystemService("clipboard")).setText((CharSequence) menuItem.data);
    }
}
