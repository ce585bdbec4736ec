/*
 * Menu action that puts the chosen item's data on the system clipboard and then logs a copy event.
 */
package unnamed;

import android.text.ClipboardManager;
import android.view.View;

final class ClipboardCopyCallback implements MenuItem.MenuItemListener {
    /**
     * Supplies the context used to reach the clipboard service.
     */
    final View view;

    ClipboardCopyCallback(View view) {
        this.view = view;
    }

    @Override
    public final void onSelected(MenuItem menuItem) {
        ((ClipboardManager) this.view.getContext().getSystemService("clipboard")).setText((CharSequence) menuItem.data);
        StatisticsTracker.getInstance().trackEvent("btn_copyword", "gh_all");
    }
}
