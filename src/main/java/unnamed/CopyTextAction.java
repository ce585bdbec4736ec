/*
 * Menu action that casts the selected item's data to CharSequence and puts it on the clipboard of
 * the bound text view's context.
 */
package unnamed;

import android.text.ClipboardManager;
import android.widget.TextView;

final class CopyTextAction implements MenuItem.MenuItemListener {
    final TextView textView;

    CopyTextAction(TextView textView) {
        this.textView = textView;
    }

    public final void onSelected(MenuItem menuItem) {
        ((ClipboardManager) this.textView.getContext().getSystemService("clipboard")).setText((CharSequence) menuItem.data);
    }
}
