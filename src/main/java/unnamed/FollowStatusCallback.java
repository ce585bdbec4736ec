/*
 * Receives the server's answer to the follow-status query started by the
 * sns_relationship_follow_user_status message. On success it reconciles the FollowListManager
 * cache with the returned state. On success or failure it then builds a result bundle, hands it to
 * the optional listener and broadcasts it as a notification. The same bundle goes to both, so the
 * listener and notification subscribers see identical data.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcelable;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.sns.user.relationship.model.FollowUserResult;

final class FollowStatusCallback implements BaseRequest.RequestCallback {
    final RelationshipController controller;
    final long ucid;
    final IResultListener userStatusListener;

    FollowStatusCallback(RelationshipController relationshipController, long ucid, IResultListener listener) {
        this.controller = relationshipController;
        this.ucid = ucid;
        this.userStatusListener = listener;
    }

    @Override
    public final void onFinish(Request request, Parcelable parcelable) {
        // The parcelable may be null; the log line and the success check both guard against that,
        // and a null result still reaches the listener with result=true.
        FollowUserResult followUserResult = (FollowUserResult) parcelable;
        Logger.debug("查询关注状态：%s", followUserResult == null ? null : Integer.valueOf(followUserResult.getFollowStatus()));
        if (followUserResult != null && followUserResult.isSuccess()) {
            // keep the cached follow list in line with the server state
            switch (followUserResult.state) {
                // States 0 and 2 are treated as not following, and 1 and 3 as following. A cache
                // entry that disagrees is removed or added, and a matching one is left alone.
                case 0:
                case 2:
                    if (FollowListManager.getInstance().isFollowing(this.ucid)) {
                        Logger.warn("Find user non-followed but inside the cache follow list, auto fixed it (ucid=%d)", Long.valueOf(this.ucid));
                        FollowListManager.getInstance().removeFollow(this.ucid);
                        break;
                    }
                    break;
                case 1:
                case 3:
                    if (!FollowListManager.getInstance().isFollowing(this.ucid)) {
                        Logger.warn("Find user followed but NOT inside the cache follow list, auto fixed it (ucid=%d)", Long.valueOf(this.ucid));
                        FollowListManager.getInstance().addFollow(this.ucid);
                        break;
                    }
                    break;
            }
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("result", true);
        bundle.putParcelable("key_bundle_relationship_result", followUserResult);
        if (this.userStatusListener != null) {
            this.userStatusListener.onResult(bundle);
        }
        this.controller.sendNotification("sns_relationship_follow_user_state_change", bundle);
    }

    @Override
    public final void onError(Request request, long code, int errorType, String message) {
        Logger.debug("查询关注状态失败：" + message, new Object[0]);
        // The error code is narrowed to int for the result object, and -1 fills the follow-status
        // slot.
        FollowUserResult followUserResult = new FollowUserResult((int) code, message, -1);
        Bundle bundle = new Bundle();
        bundle.putBoolean("result", false);
        bundle.putParcelable("key_bundle_relationship_result", followUserResult);
        if (this.userStatusListener != null) {
            this.userStatusListener.onResult(bundle);
        }
        // Errors use a separate notification id, so state-change subscribers never receive failure
        // bundles.
        this.controller.sendNotification("sns_relationship_follow_user_state_change_error", bundle);
    }
}
