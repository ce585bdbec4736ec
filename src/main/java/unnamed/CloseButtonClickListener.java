/*
 * Handles the close button of a CloseableMessageDialog. It first notifies the dialog's dismiss
 * callback, if one is set, and then dismisses the dialog and logs any exception; the callback's
 * boolean result does not change whether the dismissal happens.
 */
package unnamed;

import android.view.View;

final class CloseButtonClickListener implements View.OnClickListener {
    final CloseableMessageDialog dialog;

    CloseButtonClickListener(CloseableMessageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        if (dialog.dismissCallback != null) {
            dialog.dismissCallback.onDismissRequested();
        }
        try {
            dialog.dismiss();
        } catch (Exception e) {
            Logger.logException();
        }
    }
}
