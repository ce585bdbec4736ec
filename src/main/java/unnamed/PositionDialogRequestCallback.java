/*
 * Handles the result of the position dialog's set request through the listener's fragment. Success
 * hides loading, sends two notifications for listeners elsewhere, and closes the dialog. Failure
 * hides loading and shows a toast but leaves the dialog open.
 */
package unnamed;

import android.os.Parcelable;
import android.text.TextUtils;

import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.guild.biz.management.authority.PositionSaveResultListener;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

/**
 * 设置请求回调
 */
public final class PositionDialogRequestCallback implements BaseRequest.RequestCallback {

    final PositionSaveResultListener dialog;

    public PositionDialogRequestCallback(PositionSaveResultListener dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onFinish(Request request, Parcelable response) {
        dialog.fragment.dismissLoading();
        // Both notifications go out before dismiss, while the fragment's environment is still
        // reachable.
        dialog.fragment.getEnvironment().sendNotification(Notification.obtain("guild_privilege_set_vice_prisident", null));
        dialog.fragment.getEnvironment().sendNotification(Notification.obtain("guild_member_manage_event"));
        dialog.fragment.dismiss();
    }

    @Override
    public final void onError(Request request, long error, int cmd, String str) {
        dialog.fragment.dismissLoading();
        // The long code is turned into an int through its decimal string, so a value outside the
        // int range makes parseInt throw.
        String message = ErrorMessageResolver.getMessage(Integer.parseInt(String.valueOf(error)), str);
        // An empty resolved message falls back to the generic error text resource.
        if (!TextUtils.isEmpty(message)) {
            ToastUtil3.showToast(message);
        } else {
            ToastUtil3.showToastRes(R.string.context_error_);
        }
    }
}
