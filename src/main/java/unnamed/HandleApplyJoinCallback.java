/*
 * Once EventCenter supplies a guild id, sends the request that handles a join application
 * described by a group notification, with a blocking loading dialog shown meanwhile. The reply
 * goes to HandleApplyJoinListener together with that dialog and the result callback.
 */
package unnamed;

import android.app.Activity;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

public final class HandleApplyJoinCallback implements EventCenter.LoginListener {
    final GroupImManager owner;
    final Activity activity;
    final GroupNotification notification;
    final GroupImManager.GroupOperationResultCallback callback;

    public HandleApplyJoinCallback(GroupImManager groupImManager, Activity activity, GroupNotification groupNotification, GroupImManager.GroupOperationResultCallback groupOperationResultCallback) {
        this.owner = groupImManager;
        this.activity = activity;
        this.notification = groupNotification;
        this.callback = groupOperationResultCallback;
    }

    @Override
    public final void onIdLoaded(long guildId) {
        // The singleton GroupImManager is passed on, not the owner field.
        GroupImManager groupImManager = GroupImManager.getInstance();
        Activity currentActivity = this.activity;
        GroupNotification currentNotification = this.notification;
        GroupImManager.GroupOperationResultCallback groupOperationResultCallback = this.callback;
        // Without an activity nothing is shown or sent, and the result callback is never called.
        if (currentActivity != null) {
            LoadingDialog loadingDialog = new LoadingDialog(currentActivity, currentActivity.getResources().getString(R.string.handle_apply_joining), true);
            // The dialog is not cancellable, so the user cannot dismiss it while the request runs.
            loadingDialog.setCancelable(false);
            loadingDialog.showWithAnimation();
            long userId = currentNotification.userId;
            long groupId = currentNotification.groupId;
            String applyMsgId = currentNotification.applyMsgId;
            // Memory and data caching are switched off for this request. The guildId is sent as
            // received, with no check for a positive value, unlike the other id callbacks.
            Request handleApplyJoin = new Request(50074);
            handleApplyJoin.setRequestPath("/api/guild.group.member.handleApplyJoin");
            handleApplyJoin.setMemoryCacheEnabled(false);
            handleApplyJoin.setDataCacheEnabled(false);
            handleApplyJoin.put("ucid", userId);
            handleApplyJoin.put("groupId", groupId);
            handleApplyJoin.put("guildId", guildId);
            handleApplyJoin.put("applyMsgId", applyMsgId);
            RequestSender.getInstance().sendRequest(handleApplyJoin, new HandleApplyJoinListener(groupImManager, loadingDialog, groupOperationResultCallback));
        }
    }
}
