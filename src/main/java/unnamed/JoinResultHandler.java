/*
 * Applies the result of handling a join notification. It reads the result code, operator and state
 * from the reply, then updates the notification's unread state and handler and reports the code to
 * the listener. It also shows toasts, saves the notification in the background and announces it
 * with an "im_group_notification_handled" event. Replies for type 3 notifications use the result_*
 * keys and a JSON state; other replies use code, state and msg.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;

import org.json.JSONObject;

public final class JoinResultHandler implements GroupImManager.GroupOperationResultCallback {
    final GroupImManager owner;
    final GroupNotification notification;
    final Activity activity;
    final IResultListener listener;

    public JoinResultHandler(GroupImManager groupImManager, GroupNotification groupNotification, Activity activity, IResultListener iResultListener) {
        this.owner = groupImManager;
        this.notification = groupNotification;
        this.activity = activity;
        this.listener = iResultListener;
    }

    @Override
    public final void onSuccess(Bundle bundle) {
        this.notification.unread = 2;
        long operatorId = bundle.getLong("operator");
        String operatorName = bundle.getString("operatorName");
        int state = 0;
        String message = this.activity.getString(R.string.group_create_handled);
        long code;
        // Type 3 keeps the notification's own handler and takes the state from the "state" field
        // of the JSON in result_data. If that parsing throws, state stays 0 and the message keeps
        // result_msg.
        if (this.notification.type == 3) {
            code = bundle.getInt("result_state_code");
            operatorName = this.notification.handlerName;
            operatorId = this.notification.handlerId;
            try {
                message = bundle.getString("result_msg");
                String resultData = bundle.getString("result_data");
                state = new JSONObject(resultData).optInt("state");
            } catch (Exception e) {
                // keep the values read so far when the result data is not valid JSON
            }
        } else {
            code = bundle.getLong("code");
            state = bundle.getInt("state");
            message = bundle.getString("msg");
        }
        if (code == 2000000) {
            this.notification.unread = 2;
            this.notification.handlerId = operatorId;
            this.notification.handlerName = operatorName;
        } else if (code == 5000010 || code == 5000022) {
            ToastUtil3.showWithIcon(bundle.getString("msg"), R.drawable.toast_icon_failure);
        } else {
            this.notification.unread = 3;
            this.notification.handlerId = operatorId;
            this.notification.handlerName = operatorName;
            ToastUtil3.showWithIcon(bundle.getString("msg"), R.drawable.toast_icon_failure);
        }
        // The listener is called without a null check, so it must be non-null. It gets result true
        // for every reply that reached onSuccess, even one with a failure code.
        Bundle bundle2 = new Bundle();
        bundle2.putBoolean("result", true);
        bundle2.putLong("resultCode", code);
        this.listener.onResult(bundle2);
        // Example: type 3 with code 2000000 and result_data {"state":3} sets unread to 2 above,
        // then to 3 here, and shows the failure toast. A state of 0 shows no toast at all.
        if (code == 2000000) {
            if (state == 2) {
                ToastUtil3.showRes(R.string.group_create_handled);
            } else if (state == 3) {
                this.notification.unread = 3;
                ToastUtil3.showRes(R.string.group_create_handle_faild);
            } else if (state == 1 && this.notification.type == 3) {
                ToastUtil3.showRes(R.string.group_add_members_join_success);
            } else if (state == 1) {
                ToastUtil3.showRes(R.string.group_create_handled);
            }
        } else {
            ToastUtil3.showText(message);
        }
        if (code != 5000010 && code != 5000022) {
            TaskRunner.runInBackground(new NotificationRefreshTask(this));
        }
        Bundle bundle3 = new Bundle();
        bundle3.putSerializable("notification", this.notification);
        GroupImManager.sendEvent("im_group_notification_handled", bundle3);
    }

    @Override
    public final void onFailure(Bundle bundle) {
        // Failure handling is delegated to GroupImManager, after which the listener gets result
        // false with no code.
        GroupImManager.handleJoinFailure(this.owner, bundle, this.notification);
        Bundle bundle2 = new Bundle();
        bundle2.putBoolean("result", false);
        this.listener.onResult(bundle2);
    }
}
