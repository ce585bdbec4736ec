package unnamed;

import android.app.Activity;
import android.app.Dialog;

import java.util.WeakHashMap;

/**
 * The loading dialog kept for an activity while a request runs; dismiss closes the one that
 * activity has, if any.
 */
public final class LoadingDialogRegistry {
    private static final WeakHashMap<Activity, Dialog> dialogs = new WeakHashMap<Activity, Dialog>();

    public static void dismiss(Activity activity) {
        Dialog dialog = activity == null ? null : dialogs.remove(activity);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
