/*
 * Writes the whole follow set to the current account's follow file, overwriting it. It then
 * records the time as lastSyncTime in memory and in the account's shared preferences.
 * FollowListManager.removeFollow queues it after dropping a ucid.
 */
package unnamed;

import android.content.SharedPreferences;

import cn.brivovia.framework.BrivoViaClientApplication;

import java.util.ArrayList;
import java.util.List;

final class PersistFollowListRunnable implements Runnable {
    final FollowListManager manager;

    PersistFollowListRunnable(FollowListManager manager) {
        this.manager = manager;
    }

    public final void run() {
        long startTime = 0;
        if (Logger.isDebugEnabled()) {
            startTime = System.currentTimeMillis();
        }
        // This count is read before followLock is taken, so it serves only for logging.
        Logger.debug("Start persist follow list to file, count=%d", Integer.valueOf(this.manager.followUcids.size()));
        synchronized (this.manager.followLock) {
            List<String> list = new ArrayList();
            for (Long ucid : this.manager.followUcids) {
                list.add(String.valueOf(ucid.longValue()));
            }
            ScriptFileWriter.writeLines(FollowListManager.getFollowFilePath(), list, false);
        }
        this.manager.lastSyncTime = System.currentTimeMillis();
        SharedPreferences pref = AccountPreferences.getAccountPreferences(BrivoViaClientApplication.getInstance());
        // Without account preferences, the time is kept only in memory.
        if (pref != null) {
            pref.edit().putLong("follow_list_lastSyncTime", this.manager.lastSyncTime).commit();
        }
        if (Logger.isDebugEnabled()) {
            long cost = System.currentTimeMillis() - startTime;
            Logger.debug("Finish persist follow list to file, cost %d ms", Long.valueOf(cost));
        }
    }
}
