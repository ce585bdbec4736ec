package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.guild.biz.management.todo.model.GiftApproveInfo;
import cn.brivovia.guild.biz.management.todo.biz.GuildApproveController$1;

/**
 * Gift variant of the result callback that also broadcasts success or failure.
 */
public final class GiftApproveResultCallback implements LoadCallback {
    final GuildApproveController$1 approveTask;

    public GiftApproveResultCallback(GuildApproveController$1 giftApprove) {
        this.approveTask = giftApprove;
    }

    @Override
    public final void onCompleted(Object obj) {
        Bundle successBundle = (Bundle) obj;
        // The notification goes out before the sender gets its result, so observers update first.
        this.approveTask.this$0.getEnvironment().sendNotification(Notification.obtain("guild_gift_approve_gift_success", null));
        // The class loader is set so parcelables inside the server bundle unpack with this app's
        // classes.
        successBundle.setClassLoader(GiftApproveInfo.class.getClassLoader());
        Bundle resultBundle = new Bundle();
        resultBundle.putBundle("bundle_data", successBundle);
        resultBundle.putBoolean("result", true);
        this.approveTask.val$iResultListener.onResult(resultBundle);
    }

    @Override
    public final void onFailed(int errCode, String errMsg) {
        // Failure broadcasts the apply-gift fail notification, then reports the code and message.
        this.approveTask.this$0.getEnvironment().sendNotification(Notification.obtain("guild_gift_apply_gift_fail", null));
        Bundle errorBundle = new Bundle();
        errorBundle.putBoolean("result", false);
        errorBundle.putInt("result_failed_error_code", errCode);
        errorBundle.putString("result_failed_error_msg", errMsg);
        this.approveTask.val$iResultListener.onResult(errorBundle);
    }
}
