/*
 * Shows approval errors to the user. Local status codes become a toast, and server error codes
 * become either a one-button confirm dialog with the server's message or a toast with a resolved
 * message.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

public final class ApproveDialogs {
    public static void showApproveError(Context context, int status) {
        // Only statuses 1 and 2 map to a string resource.
        String errorStr = null;
        if (status == 1) {
            errorStr = context.getString(R.string.guild_error_groupId);
        } else if (status == 2) {
            errorStr = context.getString(R.string.load_more_info);
        }
        ToastUtil3.showToast(errorStr);
    }

    public static void handleApproveError(Context context, int errorCode, String errorMessage, ConfirmCallback callback) {
        // Codes 5002702 through 5002705 show the server's own message in a dialog, and all other
        // codes go through ErrorMessageResolver.
        switch (errorCode) {
            case 5002702:
                showConfirmDialog(context, errorMessage, callback);
                return;
            case 5002703:
                showConfirmDialog(context, errorMessage, callback);
                return;
            case 5002704:
                showConfirmDialog(context, errorMessage, callback);
                return;
            case 5002705:
                showConfirmDialog(context, errorMessage, callback);
                return;
            default:
                errorMessage = ErrorMessageResolver.resolve(errorCode, errorMessage);
                // An empty resolved message shows nothing at all.
                if (!TextUtils.isEmpty(errorMessage)) {
                    ToastUtil3.showMessage(errorMessage);
                    return;
                }
                return;
        }
    }

    private static void showConfirmDialog(Context context, String message, ConfirmCallback callback) {
        // The adapter accepts a null callback, so callers may pass null when confirming needs no
        // further action.
        new CustomDialog.Builder(context).setTitle(context.getString(R.string.guild_title)).setCancelable(true).setMessage(message).useSingleButton().setPositiveText(context.getString(R.string.btn_confirm)).setOnConfirmListener(new ConfirmCallbackAdapter(callback)).create().show();
    }
}
