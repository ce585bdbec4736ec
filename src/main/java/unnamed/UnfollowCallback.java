/*
 * Handles the response to the unfollow request sent by RelationshipController.cancelFollow. On
 * success it shows a toast and drops the user from the cached follow list. When the returned
 * follow status is 2, it also records the user as a cached fan and sends friend-removed. On error
 * it shows an error toast instead. Both paths hand a result bundle with the target id to the
 * optional listener and then broadcast it.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.sns.user.relationship.model.FollowUserResult;

final class UnfollowCallback implements BaseRequest.RequestCallback {
    final RelationshipController controller;
    final long ucid;
    final IResultListener unfollowListener;

    UnfollowCallback(RelationshipController relationshipController, long ucid, IResultListener listener) {
        this.controller = relationshipController;
        this.ucid = ucid;
        this.unfollowListener = listener;
    }

    @Override
    public final void onFinish(Request request, Parcelable parcelable) {
        FollowUserResult followUserResult = (FollowUserResult) parcelable;
        // Status 2 or 0 counts as a successful unfollow and shows the fixed unfollow toast. Any
        // other status shows the server message, or the failure resource when that is empty. The
        // follow cache entry is removed next whatever the status.
        ToastUtil3.show(followUserResult.getFollowStatus() == 2 || followUserResult.getFollowStatus() == 0 ? this.controller.getEnvironment().getApplicationContext().getString(R.string.account_unfollow_toast) : !TextUtils.isEmpty(followUserResult.msg) ? followUserResult.msg : this.controller.getEnvironment().getApplicationContext().getString(R.string.account_unfollow_fail_toast));
        FollowListManager.getInstance().removeFollow(this.ucid);
        // Only status 2 keeps the user as a cached fan and sends friend-removed, carrying just the
        // target id.
        if (followUserResult.getFollowStatus() == 2) {
            FollowListManager.getInstance().addCachedFan(this.ucid);
            Bundle bundle = new Bundle();
            bundle.putLong("targetUcid", this.ucid);
            this.controller.sendNotification("sns_relationship_friend_removed", bundle);
        }
        Bundle bundle2 = new Bundle();
        bundle2.putBoolean("result", true);
        bundle2.putParcelable("key_bundle_relationship_result", followUserResult);
        bundle2.putLong("targetUcid", this.ucid);
        if (this.unfollowListener != null) {
            this.unfollowListener.onResult(bundle2);
        }
        this.controller.sendNotification("sns_relationship_follow_user_state_change", bundle2);
        // The same bundle is broadcast under both the general and the unfollow-specific
        // state-change ids.
        this.controller.sendNotification("sns_relationship_follow_unfollow_user_state_change", bundle2);
    }

    @Override
    public final void onError(Request request, long code, int errorType, String message) {
        Logger.debug("取消关注失败：" + message, new Object[0]);
        // errorType 1 gets a fixed toast. Otherwise the server message is shown, or a second
        // fallback resource when that message is empty.
        ToastUtil3.show(errorType == 1 ? this.controller.getEnvironment().getApplicationContext().getString(R.string.common_error_not_action_toast) : !TextUtils.isEmpty(message) ? message : this.controller.getEnvironment().getApplicationContext().getString(R.string.common_error_not_action_toast2));
        FollowUserResult followUserResult = new FollowUserResult((int) code, message, -1);
        Bundle bundle = new Bundle();
        bundle.putBoolean("result", false);
        bundle.putParcelable("key_bundle_relationship_result", followUserResult);
        bundle.putLong("targetUcid", this.ucid);
        if (this.unfollowListener != null) {
            this.unfollowListener.onResult(bundle);
        }
        this.controller.sendNotification("sns_relationship_follow_user_state_change_error", bundle);
    }
}
