/*
 * Reacts to the result of adding a user to the blacklist. For status 1 or 3 it treats the block as
 * done: it toasts and drops the user from the shared follow list. It also broadcasts a
 * follow-state change, clears fan caches and the unread count, and sends friend-removed if the
 * user was a friend. Other statuses only toast the server message. Both the success and error
 * paths end by reporting to the presenter's listener and broadcasting a blacklist state change.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.sns.user.relationship.model.BlacklistResult;
import cn.brivovia.sns.user.relationship.model.FollowUserResult;

final class BlacklistAddCallback implements BaseRequest.RequestCallback {
    /**
     * The presenter provides the controller, used for context and notifications, and the optional
     * result listener.
     */
    final BlacklistConfirmListener presenter;
    final long targetUcid;

    BlacklistAddCallback(BlacklistConfirmListener blacklistConfirmListener, long j) {
        this.presenter = blacklistConfirmListener;
        this.targetUcid = j;
    }

    @Override 
    public final void onFinish(Request request, Parcelable parcelable) {
        BlacklistResult blacklistResult = (BlacklistResult) parcelable;
        Logger.info("拉黑成功", new Object[0]);
        // Only statuses 1 and 3 clear local relations; any other status leaves them as they are
        // and shows blacklistResult.msg.
        if (blacklistResult.getBlacklistStatus() == 1 || blacklistResult.getBlacklistStatus() == 3) {
            ToastUtil3.show(presenter.controller.getEnvironment().getApplicationContext().getString(R.string.blacklist_toast_black));
            FollowListManager followListMgr = FollowListManager.getInstance();
            if (followListMgr.isFollowing(targetUcid)) {
                followListMgr.removeFollow(targetUcid);
            }
            Bundle bundle = new Bundle();
            // No follow request was made, but a follow result with state 0 and code 2000000 is
            // built and broadcast so that follow-state observers update for this user.
            FollowUserResult followUserResult = new FollowUserResult();
            followUserResult.state = 0;
            followUserResult.code = 2000000;
            bundle.putParcelable("key_bundle_relationship_result", followUserResult);
            bundle.putLong("targetUcid", targetUcid);
            presenter.controller.sendNotification("sns_relationship_follow_user_state_change", bundle);
            // Fan caches are cleared only when the user was a cached fan, and only then is the
            // unread count refreshed.
            if (followListMgr.isCachedFan(targetUcid)) {
                followListMgr.removeNewFan(targetUcid);
                followListMgr.removeCachedFan(targetUcid);
                presenter.controller.sendUnreadCountUpdate();
            }
            // friend_removed goes out only when the controller reports a friend relation with the
            // target.
            if (RelationshipController.isFriend(presenter.controller, targetUcid)) {
                Bundle bundle2 = new Bundle();
                bundle2.putLong("targetUcid", targetUcid);
                presenter.controller.sendNotification("sns_relationship_friend_removed", bundle2);
            }
        } else {
            ToastUtil3.show(blacklistResult.msg);
        }
        Bundle bundle3 = new Bundle();
        // result is true whenever the request succeeded, even for statuses other than 1 and 3, so
        // callers must read the status from the parcel.
        bundle3.putBoolean("result", true);
        bundle3.putParcelable("key_bundle_relationship_result", blacklistResult);
        bundle3.putLong("targetUcid", targetUcid);
        if (presenter.relationListener != null) {
            presenter.relationListener.onResult(bundle3);
        }
        presenter.controller.sendNotification("sns_relationship_blacklist_state_change", bundle3);
    }

    @Override 
    public final void onError(Request request, long j, int i, String str) {
        String str2;
        Logger.info("拉黑失败", new Object[0]);
        // When i is 1 the network error text is shown. Otherwise the server message is shown, or
        // the generic failure text if that message is empty.
        if (i == 1) {
            str2 = presenter.controller.getEnvironment().getApplicationContext().getString(R.string.network_status_error);
        } else {
            str2 = !TextUtils.isEmpty(str) ? str : presenter.controller.getEnvironment().getApplicationContext().getString(R.string.text_action_failed);
        }
        ToastUtil3.show(str2);
        // The long error code is narrowed to int and the status is set to -1, so listeners always
        // get a BlacklistResult.
        BlacklistResult blacklistResult = new BlacklistResult((int) j, str, -1);
        Bundle bundle = new Bundle();
        bundle.putBoolean("result", false);
        bundle.putParcelable("key_bundle_relationship_result", blacklistResult);
        bundle.putLong("targetUcid", targetUcid);
        if (presenter.relationListener != null) {
            presenter.relationListener.onResult(bundle);
        }
        presenter.controller.sendNotification("sns_relationship_blacklist_state_change_error", bundle);
    }
}
