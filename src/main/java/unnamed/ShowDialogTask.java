/*
 * Runs a LoadingDialog's show, first skipping a null or already visible dialog, then finding the
 * dialog's Activity so a finishing one gets nothing; a RuntimeException from show is logged
 * instead of thrown.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/** Shows the dialog unless its activity is already going away. */
final class ShowDialogTask implements Runnable {
    private final LoadingDialog dialog;

    ShowDialogTask(LoadingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        if (dialog == null || dialog.isShowing()) {
            return;
        }
        Context context = dialog.getContext();
        // Peels off wrappers until an Activity or a plain Context remains; a context with no
        // Activity beneath is never checked for finishing.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        try {
            dialog.show();
        } catch (RuntimeException e) {
            AccountLogger.warn("UiHelper", "showDialog", e.getMessage());
        }
    }
}
