/*
 * Reloads the in-memory follow set from the current account's follow file, then announces the
 * follow list as initialized and starts the server sync through initFollowList. The set is cleared
 * and refilled under followLock, so isFollowing sees either the old set or the fully loaded one.
 */
package unnamed;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;

import java.util.List;

public final class FollowListInitRunnable implements Runnable {
	final FollowListManager manager;

	public FollowListInitRunnable(FollowListManager followListManager) {
		this.manager = followListManager;
	}

	public final void run() {
		// Timing is measured only when debug logging is on; otherwise startTime stays 0 and is
		// never read.
		long startTime = 0;
		if (Logger.isDebugEnabled()) {
			startTime = System.currentTimeMillis();
		}
		Logger.debug("Start reload cache follow list from file", new Object[0]);
		synchronized (this.manager.followLock) {
			this.manager.followUcids.clear();
			String filePath = FollowListManager.getFollowFilePath();
			List<String> list = ScriptFileWriter.readLines(filePath);
			if (list != null) {
				for (String s : list) {
					try {
						long ucid = Long.parseLong(s);
						this.manager.followUcids.add(Long.valueOf(ucid));
					} catch (NumberFormatException e) {
						// Skip a blank or malformed line.
					}
				}
			}
		}
		if (Logger.isDebugEnabled()) {
			long cost = System.currentTimeMillis() - startTime;
			Logger.debug("Finish reload cache follow list, count=%d, cost %d ms",
					Integer.valueOf(this.manager.followUcids.size()),
					Long.valueOf(cost));
		}
		FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain("sns_relationship_follow_list_inited"));
		this.manager.initFollowList();
	}
}
