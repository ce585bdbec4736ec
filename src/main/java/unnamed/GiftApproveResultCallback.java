/*
 * Turns the outcome of a gift approval submit into a result bundle for the waiting listener, after
 * first broadcasting a success or failure notification.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.guild.biz.management.todo.model.GiftApproveInfo;
import cn.brivovia.guild.biz.management.todo.biz.GuildApproveSubmitListener;

public final class GiftApproveResultCallback implements LoadCallback {
    final GuildApproveSubmitListener approveTask;

    public GiftApproveResultCallback(GuildApproveSubmitListener giftApprove) {
        this.approveTask = giftApprove;
    }

    @Override
    public final void onCompleted(Object obj) {
        // The reply must be a Bundle, or the cast fails.
        Bundle successBundle = (Bundle) obj;
        this.approveTask.controller.getEnvironment().sendNotification(Notification.obtain("guild_gift_approve_gift_success", null));
        // Setting the class loader lets whoever reads the reply unparcel the GiftApproveInfo
        // objects inside it.
        successBundle.setClassLoader(GiftApproveInfo.class.getClassLoader());
        Bundle resultBundle = new Bundle();
        // This result layout is shared with GuildApproveResultCallback: a result flag, plus the
        // reply under bundle_data on success, or the error code and message on failure.
        resultBundle.putBundle("bundle_data", successBundle);
        resultBundle.putBoolean("result", true);
        this.approveTask.resultListener.onResult(resultBundle);
    }

    @Override
    public final void onFailed(int errCode, String errMsg) {
        this.approveTask.controller.getEnvironment().sendNotification(Notification.obtain("guild_gift_apply_gift_fail", null));
        Bundle errorBundle = new Bundle();
        errorBundle.putBoolean("result", false);
        errorBundle.putInt("result_failed_error_code", errCode);
        errorBundle.putString("result_failed_error_msg", errMsg);
        this.approveTask.resultListener.onResult(errorBundle);
    }
}
