/*
 * Reacts to the result of removing a user from the blacklist. It toasts the outcome, then passes a
 * Bundle with the result and the target ucid to the caller's listener and to blacklist observers.
 * Unlike the add callback, it leaves the local follow and fan data alone.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.sns.user.relationship.model.BlacklistResult;

final class BlacklistRemoveCallback implements BaseRequest.RequestCallback {
    final IResultListener listener;
    /**
     * Supplies the application context for toasts and sends the notifications.
     */
    final RelationshipController manager;
    final long targetUcid;

    BlacklistRemoveCallback(RelationshipController relationshipController, long j, IResultListener iResultListener) {
        this.manager = relationshipController;
        this.targetUcid = j;
        this.listener = iResultListener;
    }

    @Override 
    public final void onFinish(Request request, Parcelable parcelable) {
        BlacklistResult blacklistResult = (BlacklistResult) parcelable;
        Logger.info("取消拉黑成功", new Object[0]);
        // Statuses 2 and 0 get the unblock toast. Any other status shows the server message, yet
        // the Bundle below still carries result=true.
        if (blacklistResult.getBlacklistStatus() == 2 || blacklistResult.getBlacklistStatus() == 0) {
            ToastUtil3.show(manager.getEnvironment().getApplicationContext().getString(R.string.blacklist_toast_unblack));
        } else {
            ToastUtil3.show(blacklistResult.msg);
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("result", true);
        bundle.putParcelable("key_bundle_relationship_result", blacklistResult);
        bundle.putLong("targetUcid", targetUcid);
        if (listener != null) {
            listener.onResult(bundle);
        }
        manager.sendNotification("sns_relationship_blacklist_state_change", bundle);
    }

    @Override 
    public final void onError(Request request, long j, int i, String str) {
        String appString;
        Logger.info("取消拉黑失败", new Object[0]);
        // An i of 1 selects the network error text. Otherwise the server message is used, falling
        // back to the generic failure text when it is empty.
        if (i == 1) {
            appString = manager.getEnvironment().getApplicationContext().getString(R.string.network_status_error);
        } else {
            appString = !TextUtils.isEmpty(str) ? str : manager.getEnvironment().getApplicationContext().getString(R.string.text_action_failed);
        }
        ToastUtil3.show(appString);
        // The error code is narrowed to int and the status set to -1, so listeners read a
        // BlacklistResult on both paths.
        BlacklistResult blacklistResult = new BlacklistResult((int) j, str, -1);
        Bundle bundle = new Bundle();
        bundle.putBoolean("result", false);
        bundle.putParcelable("key_bundle_relationship_result", blacklistResult);
        bundle.putLong("targetUcid", targetUcid);
        if (listener != null) {
            listener.onResult(bundle);
        }
        manager.sendNotification("sns_relationship_blacklist_state_change_error", bundle);
    }
}
