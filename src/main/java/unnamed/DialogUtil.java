package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

/**
 * Shows and dismisses a dialog only when that is possible: a dialog of a finishing activity is
 * neither shown nor dismissed.
 */
public final class DialogUtil {
    private DialogUtil() {
    }

    public static LoadingProgressDialog createLoadingDialog(Context context, String message) {
        LoadingProgressDialog dialog = new LoadingProgressDialog(context);
        dialog.setMessage(message);
        return dialog;
    }

    public static void showDialogSafely(Dialog dialog) {
        if (dialog != null && !dialog.isShowing() && isAlive(dialog)) {
            dialog.show();
        }
    }

    public static void dismissDialogSafely(Dialog dialog) {
        if (dialog != null && dialog.isShowing() && isAlive(dialog)) {
            dialog.dismiss();
        }
    }

    private static boolean isAlive(Dialog dialog) {
        Context context = dialog.getContext();
        return !(context instanceof Activity) || !((Activity) context).isFinishing();
    }
}
