/*
 * Handles the reply to a batch follow request for several users. On success it shows a toast and,
 * under the shared follow set's lock, adds the ucids that are not yet in the set. It saves those
 * new ids in the background and sends a friend-added notification for each result with status 3.
 * It then gives the enriched Bundle to the caller and to follow-state observers. On error it picks
 * a toast text, builds a failure Bundle with code and message, and delivers it the same two ways.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.sns.user.relationship.model.BatchAddFollowUserTask;

import java.util.ArrayList;

final class BatchFollowCallback implements RequestManager.RequestListener {
    final IResultListener listener;
    final RelationshipController manager;
    /**
     * Ids sent in the batch. When this is null or empty, the local follow set is left untouched.
     */
    final long[] ucids;

    BatchFollowCallback(RelationshipController relationshipController, long[] jArr, IResultListener iResultListener) {
        this.manager = relationshipController;
        this.ucids = jArr;
        this.listener = iResultListener;
    }

    @Override // cn.brivovia.library.network.datadroid.requestmanager.RequestManager.RequestListener
    public final void onRequestFinished(Request request, Bundle data) {
        ToastUtil3.show(manager.getEnvironment().getApplicationContext().getString(R.string.group_follow_toast_success));
        FollowListManager followListManager = FollowListManager.getInstance();
        if (ucids != null && ucids.length != 0) {
            // Collects, as strings, only the ids added in this pass, so the background save gets
            // just the new ones. For example, ucids {7, 9} with 9 already followed gives ["7"].
            ArrayList arrayList = new ArrayList();
            // The contains check and the add run under followLock, so other writers of followUcids
            // cannot slip in between them.
            synchronized (followListManager.followLock) {
                for (int i = 0; i < ucids.length; i++) {
                    if (!followListManager.followUcids.contains(ucids[i])) {
                        Logger.warn("Duplicate add follow user (ucid=%d)!", Long.valueOf(ucids[i]));
                        followListManager.followUcids.add(ucids[i]);
                        arrayList.add(String.valueOf(ucids[i]));
                    }
                }
            }
            // The save task runs even when no id was new, and then gets an empty list.
            TaskRunner.runInBackground(new SaveFollowListTask(followListManager, arrayList));
        }
        // Per-user statuses come from the request's result Bundle. When they are absent, neither
        // the listener nor the notification is reached on this path.
        ArrayList<BatchAddFollowUserTask.FollowStatus> parcelableArrayList = data.getParcelableArrayList("batch_follow_result");
        if (parcelableArrayList != null) {
            for (BatchAddFollowUserTask.FollowStatus followStatus : parcelableArrayList) {
                // Status 3 is the case this code treats as a friend being added: the id is also
                // cached as a fan.
                if (followStatus != null && followStatus.followStatus == 3) {
                    FollowListManager.getInstance().addCachedFan(followStatus.targetUcid);
                    Bundle bundle = new Bundle();
                    bundle.putLong("targetUcid", followStatus.targetUcid);
                    manager.sendNotification("sns_relationship_friend_added", bundle);
                }
            }
            // The incoming data Bundle is reused and extended, so the listener and the
            // notification receive the same object.
            data.putBoolean("result", true);
            data.putParcelableArrayList("batch_follow_result", parcelableArrayList);
            data.putLongArray("targetUcidList", ucids);
            if (listener != null) {
                listener.onResult(data);
            }
            manager.sendNotification("sns_relationship_follow_user_state_change", data);
        }
    }

    @Override // cn.brivovia.library.network.datadroid.requestmanager.RequestManager.RequestListener
    public final void onRequestError(Request request, Bundle data, int errorCode, int httpStatus, String errorMessage) {
        // When httpStatus is 1 the toast shows the network error string. Otherwise it shows the
        // server message, or the generic failure string if that message is empty.
        ToastUtil3.show(httpStatus == 1 ? manager.getEnvironment().getApplicationContext().getString(R.string.network_status_error) : !TextUtils.isEmpty(errorMessage) ? errorMessage : manager.getEnvironment().getApplicationContext().getString(R.string.text_action_failed));
        Bundle data2 = new Bundle();
        data2.putBoolean("result", false);
        // errorCode is an int but is stored with putLong, so readers must use getLong.
        data2.putLong("code", errorCode);
        data2.putString("msg", errorMessage);
        if (listener != null) {
            listener.onResult(data2);
        }
        manager.sendNotification("sns_relationship_follow_user_state_change_error", data2);
    }
}
