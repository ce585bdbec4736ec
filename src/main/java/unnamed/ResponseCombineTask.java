/*
 * Scans a successful reply in the background for "taskRewards" arrays and broadcasts each
 * non-empty one as a TaskRewardInfo list under "base_biz_account_task_completed". A "/combine"
 * reply is read as a map of sub-replies, each scanned under its "data" object; any other reply is
 * scanned at the top level of data. If any rewards were found and is_contains_user_info is false,
 * Analytics.upload runs once at the end.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.framework.ipc.notification.IPCNotificationTransfer;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.TaskRewardInfo;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

final class ResponseCombineTask implements Runnable {
	final BaseOperation operation;
	final ApiResponse response;
	final Request request;

	ResponseCombineTask(BaseOperation operation, ApiResponse response, Request request) {
		this.operation = operation;
		this.response = response;
		this.request = request;
	}

	@Override
	public void run() {
		Object data = response.data;
		// Array, string or null data holds no rewards, so the task ends.
		if (data == null || !(data instanceof JSONObject)) {
			return;
		}
		JSONObject dataObject = (JSONObject) data;
		boolean hasTaskReward = false;
		if ("/combine".equals(request.getRequestPath())) {
			int ll = dataObject.length();
			if (ll > 0) {
				Iterator<String> iterator = dataObject.keys();
				while (iterator.hasNext()) {
					String k = String.valueOf(iterator.next());
					Object o = dataObject.opt(k);
					if (o != null && (o instanceof JSONObject)) {
						JSONObject h = ToastUtil3.optObject((JSONObject) o, "data");
						if (h != null) {
							// notifyTaskRewards comes first so every sub-reply is broadcast even
							// after an earlier one set the flag.
							hasTaskReward = notifyTaskRewards(h) || hasTaskReward;
						}
					}
				}
			}
		} else {
			hasTaskReward = notifyTaskRewards(dataObject);
		}
		if (hasTaskReward && !request.getBoolean("is_contains_user_info")) {
			Analytics.upload(false, null);
		}
	}

	private static boolean notifyTaskRewards(JSONObject dataObject) {
		boolean hasTaskReward = false;
		JSONArray taskRewards = dataObject.optJSONArray("taskRewards");
		int size = (taskRewards != null ? taskRewards.length() : 0);
		if (size > 0) {
			ArrayList<TaskRewardInfo> taskRewardList = new ArrayList<>(size);
			for (int i = 0; i < size; i++) {
				TaskRewardInfo t = TaskRewardInfo.parse(ToastUtil3.getJSONObjectAt(taskRewards, i));
				if (t != null) {
					taskRewardList.add(t);
				}
			}
			// True whenever the array is non-empty, even if every entry parses to null; three
			// entries with one null result send a list of two.
			hasTaskReward = true;
			// The AB-test flag picks in-process framework notification or the IPC transfer; both
			// carry the same list key.
			if (AbTestManager.getInstance().isEnabled()) {
				Bundle bundle = new Bundle();
				bundle.putParcelableArrayList("task_reward_info_list", taskRewardList);
				FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain("base_biz_account_task_completed", bundle));
			} else {
				Bundle bundle2 = IPCNotificationTransfer.buildBundle("base_biz_account_task_completed");
				bundle2.putParcelableArrayList("task_reward_info_list", taskRewardList);
				IPCNotificationTransfer.sendNotification(bundle2);
			}
		}
		return hasTaskReward;
	}
}
