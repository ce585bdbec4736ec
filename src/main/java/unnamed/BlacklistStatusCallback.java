/*
 * Delivers the reply to a blacklist status query without any toast. Success and failure each
 * produce a Bundle holding a BlacklistResult. That Bundle goes to the optional listener and then
 * to observers, under the success or the error notification name.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcelable;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.sns.user.relationship.model.BlacklistResult;

final class BlacklistStatusCallback implements BaseRequest.RequestCallback {
    final IResultListener listener;
    final RelationshipController manager;

    BlacklistStatusCallback(RelationshipController relationshipController, IResultListener iResultListener) {
        this.manager = relationshipController;
        this.listener = iResultListener;
    }

    @Override 
    public final void onFinish(Request request, Parcelable parcelable) {
        BlacklistResult blacklistResult = (BlacklistResult) parcelable;
        Logger.info("查询拉黑状态：%s", Integer.valueOf(blacklistResult.getBlacklistStatus()));
        Bundle bundle = new Bundle();
        // Unlike the add and remove callbacks, no targetUcid is put in this Bundle; observers only
        // receive the status.
        bundle.putBoolean("result", true);
        bundle.putParcelable("key_bundle_relationship_result", blacklistResult);
        if (listener != null) {
            listener.onResult(bundle);
        }
        manager.sendNotification("sns_relationship_blacklist_state_change", bundle);
    }

    @Override 
    public final void onError(Request request, long j, int i, String str) {
        Logger.info("查询拉黑状态失败：" + str, new Object[0]);
        // The error code is narrowed to int and the status set to -1, so a failed query still
        // yields a BlacklistResult.
        BlacklistResult blacklistResult = new BlacklistResult((int) j, str, -1);
        Bundle bundle = new Bundle();
        bundle.putBoolean("result", false);
        bundle.putParcelable("key_bundle_relationship_result", blacklistResult);
        if (listener != null) {
            listener.onResult(bundle);
        }
        manager.sendNotification("sns_relationship_blacklist_state_change_error", bundle);
    }
}
