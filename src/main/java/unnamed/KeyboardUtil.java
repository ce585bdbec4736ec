/*
 * Static wrappers that forward soft-keyboard and dp-to-pixel requests to ToastUtil3, adding
 * nothing but a null and focus check for an activity. Several names call the same ToastUtil3
 * method, so callers may use either name and get the same effect.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.view.View;

/**
 * Shows and hides the soft keyboard; the work is done by {@link ToastUtil3}.
 */
public final class KeyboardUtil {

    private KeyboardUtil() {
    }

    public static void hideKeyboard(Context context, IBinder windowToken) {
        ToastUtil3.hideSoftInput(context, windowToken);
    }

    public static void hideSoftInput(Context context, IBinder windowToken) {
        ToastUtil3.hideSoftInput(context, windowToken);
    }

    /** Hides the keyboard of the activity's focused view. */
    public static void hideSoftInput(Activity activity) {
        // A null activity is ignored, so callers need not check it first.
        if (activity == null) {
            return;
        }
        // With no focused view, the decor view's window token is used, so the hide request still
        // names this activity's window.
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            focus = activity.getWindow().getDecorView();
        }
        ToastUtil3.hideSoftInput(activity, focus.getWindowToken());
    }

    public static void hideKeyboard(Activity activity) {
        hideSoftInput(activity);
    }

    public static void showKeyboard(Context context) {
        ToastUtil3.showSoftInput(context);
    }

    public static void showKeyboard(Context context, View view) {
        ToastUtil3.showKeyboard(context, view);
    }

    public static void showSoftInput(Context context) {
        ToastUtil3.showSoftInput(context);
    }

    /**
     * dipToPx and dip2px below return exactly what this returns.
     */
    public static int dpToPx(Context context, float dp) {
        return ToastUtil3.dpToPx(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return ToastUtil3.dpToPx(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return ToastUtil3.dpToPx(context, dp);
    }
}
