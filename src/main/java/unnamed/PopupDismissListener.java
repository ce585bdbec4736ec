/*
 * Passes a popup window's dismissal on to the owning ResolutionPopup's listener, when one is set.
 */
package unnamed;

import android.widget.PopupWindow;

final class PopupDismissListener implements PopupWindow.OnDismissListener {
    final ResolutionPopup owner;

    PopupDismissListener(ResolutionPopup owner) {
        this.owner = owner;
    }

    public final void onDismiss() {
        if (this.owner.listener != null) {
            this.owner.listener.onDismiss();
        }
    }
}
