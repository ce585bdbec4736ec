/*
 * Handles the reply to following one user. On success it toasts and adds the user to the shared
 * follow list. For status 3 it also records a friend. It then reports a result=true Bundle to the
 * listener and under two follow-state notifications. On error code 5006405 it instead opens a
 * confirm dialog whose UnblockConfirmListener calls followUser again. Other errors toast a message
 * and report a result=false Bundle.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.sns.user.relationship.model.FollowUserResult;

final class FollowCallback implements BaseRequest.RequestCallback {
    /**
     * The arguments of the original call. They are kept so the dialog path can read the stat value
     * and retry with the same input.
     */
    final Bundle args;
    final IResultListener listener;
    final RelationshipController manager;
    final long targetUcid;
    /**
     * Passed unchanged to showFollowResultToast along with the result.
     */
    final String statKey;

    FollowCallback(RelationshipController relationshipController, String str, long j, IResultListener iResultListener, Bundle bundle) {
        this.manager = relationshipController;
        this.statKey = str;
        this.targetUcid = j;
        this.listener = iResultListener;
        this.args = bundle;
    }

    @Override 
    public final void onFinish(Request request, Parcelable parcelable) {
        FollowUserResult followUserResult = (FollowUserResult) parcelable;
        manager.showFollowResultToast(statKey, followUserResult);
        // The follow is recorded locally before the listener runs, so the listener already sees
        // the user as followed.
        FollowListManager.getInstance().addFollow(targetUcid);
        // For status 3 the user is also cached as a fan, and a friend-added notice is sent
        // carrying only the ucid.
        if (followUserResult.getFollowStatus() == 3) {
            FollowListManager.getInstance().addCachedFan(targetUcid);
            Bundle bundle = new Bundle();
            bundle.putLong("targetUcid", targetUcid);
            manager.sendNotification("sns_relationship_friend_added", bundle);
        }
        Bundle bundle2 = new Bundle();
        bundle2.putBoolean("result", true);
        bundle2.putParcelable("key_bundle_relationship_result", followUserResult);
        bundle2.putLong("targetUcid", targetUcid);
        if (listener != null) {
            listener.onResult(bundle2);
        }
        // Both notification names receive the same Bundle object.
        manager.sendNotification("sns_relationship_follow_user_state_change", bundle2);
        manager.sendNotification("sns_relationship_follow_unfollow_user_state_change", bundle2);
    }

    @Override 
    public final void onError(Request request, long j, int i, String str) {
        if (j == 5006405) {
            // The stat value from the original args is logged with the dialog event and handed to
            // the confirm handler.
            String paramStatA1 = args.getString("param_stat_a1");
            StatisticsTracker.getInstance().trackEvent("dlg_black", paramStatA1);
            // The dialog is built on the current activity, not on the application context.
            ConfirmDialog confirmDialog = new ConfirmDialog(manager.getEnvironment().getCurrentActivity(), true);
            confirmDialog.setMessageHtml(manager.getEnvironment().getApplicationContext().getString(R.string.unblock_dialog_message_follow));
            confirmDialog.setConfirmText(manager.getEnvironment().getApplicationContext().getString(R.string.unblock_dialog_confirm));
            confirmDialog.listener = new UnblockConfirmListener(this, paramStatA1);
            confirmDialog.showWithOptions(true, false);
            // Returning here sends no failure result for this code; the listener hears back only
            // if the retried follow runs.
            return;
        }
        String str2;
        if (i == 1) {
            str2 = manager.getEnvironment().getApplicationContext().getString(R.string.network_status_error);
        } else {
            str2 = !TextUtils.isEmpty(str) ? str : manager.getEnvironment().getApplicationContext().getString(R.string.text_action_failed);
        }
        ToastUtil3.show(str2);
        // The error code is narrowed to int and the status set to -1 for the failure result.
        FollowUserResult followUserResult = new FollowUserResult((int) j, str, -1);
        Bundle bundle = new Bundle();
        bundle.putBoolean("result", false);
        bundle.putParcelable("key_bundle_relationship_result", followUserResult);
        bundle.putLong("targetUcid", targetUcid);
        if (listener != null) {
            listener.onResult(bundle);
        }
        manager.sendNotification("sns_relationship_follow_user_state_change_error", bundle);
    }
}
