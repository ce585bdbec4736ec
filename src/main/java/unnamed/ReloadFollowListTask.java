/*
 * Rebuilds the in-memory follow set from the current account's follow file and announces the list
 * as initialized. It reads the file the same way as FollowListInitRunnable but starts no server
 * sync. Clearing and refilling happen under followLock, so isFollowing never sees a half-loaded
 * set.
 */
package unnamed;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;

import java.util.List;

public final class ReloadFollowListTask implements Runnable {
    final FollowListManager manager;

    public ReloadFollowListTask(FollowListManager followListManager) {
        this.manager = followListManager;
    }

    public final void run() {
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
                        // Each line is parsed separately, so one bad line is skipped while the
                        // rest still load.
                        this.manager.followUcids.add(Long.valueOf(Long.parseLong(s)));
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
        // The notification is sent even when the file is missing and the set ends up empty.
        FrameworkFacade.getInstance().getEnvironment().sendNotification(
            Notification.obtain("sns_relationship_follow_list_inited"));
    }
}
