package unnamed;

import android.os.Parcelable;
import android.text.TextUtils;

import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.guild.biz.management.authority.PositionDialogFragment$2;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

/**
 * 设置请求回调
 */
public final class PositionDialogRequestCallback implements BaseRequest.RequestCallback {

    final PositionDialogFragment$2 dialog;

    public PositionDialogRequestCallback(PositionDialogFragment$2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onFinish(Request request, Parcelable response) {
        dialog.this$0.dismissLoading();
        // Both notifications are sent before the dialog is dismissed.
        dialog.this$0.getEnvironment().sendNotification(Notification.obtain("guild_privilege_set_vice_prisident", null));
        dialog.this$0.getEnvironment().sendNotification(Notification.obtain("guild_member_manage_event"));
        dialog.this$0.dismiss();
    }

    @Override
    public final void onError(Request request, long error, int cmd, String str) {
        dialog.this$0.dismissLoading();
        // The long error code goes through its decimal string to an int, so a value outside int
        // range throws NumberFormatException. An empty resolved message falls back to a generic
        // error toast.
        String message = ErrorMessageResolver.getMessage(Integer.parseInt(String.valueOf(error)), str);
        if (!TextUtils.isEmpty(message)) {
            ToastUtil3.showToast(message);
        } else {
            ToastUtil3.showToastRes(R.string.context_error_);
        }
    }
}
