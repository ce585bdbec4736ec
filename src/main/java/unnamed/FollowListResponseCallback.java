/*
 * Receives the server's follow list for FollowListManager.requestFollowList and replaces the
 * in-memory follow set with the ucids of its non-null entries. It then announces the list as
 * initialized and queues a full rewrite of the follow file. Failures are ignored, so the set
 * loaded earlier stays as it was.
 */
package unnamed;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.im.biz.friend.model.pojo.BaseUserInfo;

final class FollowListResponseCallback implements LoadCallback {
	final FollowListManager manager;

	FollowListResponseCallback(FollowListManager manager) {
		this.manager = manager;
	}

	@Override
	public final void onCompleted(Object o) {
		FriendPageResult friendPageResult = (FriendPageResult) o;
		// The set is cleared first, so ucids missing from this page are dropped.
		this.manager.followUcids.clear();
		for (Object obj : friendPageResult.list) {
			BaseUserInfo userInfo = (BaseUserInfo) obj;
			if (userInfo == null) {
				continue;
			}
			this.manager.followUcids.add(Long.valueOf(userInfo.getUcid()));
		}
		Logger.debug("Request follow list success, count=%d", Integer.valueOf(this.manager.followUcids.size()));
		FrameworkFacade.getInstance().getEnvironment()
				.sendNotification(Notification.obtain("sns_relationship_follow_list_inited"));
		TaskRunner.runInBackground(new PersistFollowListTask(this));
	}

	@Override
	public final void onFailed(int i, String str) {
		// do nothing
	}
}
