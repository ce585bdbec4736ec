/*
 * Rewrites the follow file from the in-memory set after FollowListResponseCallback has replaced
 * that set with the server list, then stamps lastSyncTime in memory and in account preferences.
 * The set is turned into strings and written in overwrite mode under followLock, so an append
 * cannot land in the middle.
 */
package unnamed;

import android.content.SharedPreferences;

import cn.brivovia.framework.BrivoViaClientApplication;

import java.util.ArrayList;
import java.util.List;

final class PersistFollowListTask implements Runnable {
	final FollowListResponseCallback listener;

	PersistFollowListTask(FollowListResponseCallback followListResponseCallback) {
		this.listener = followListResponseCallback;
	}

	@Override
	public final void run() {
		long start = 0;
		if (Logger.isDebugEnabled()) {
			start = System.currentTimeMillis();
		}
		Logger.debug("Start persist follow list to file, count=%d",
				Integer.valueOf(this.listener.manager.followUcids.size()));
		synchronized (this.listener.manager.followLock) {
			List<String> str = new ArrayList<String>();
			for (Long ucid : this.listener.manager.followUcids) {
				str.add(String.valueOf(ucid.longValue()));
			}
			ScriptFileWriter.writeLines(FollowListManager.getFollowFilePath(), str, false);
		}
		// Set after the write, so it marks a completed save; commit writes the preference
		// synchronously on this background thread.
		this.listener.manager.lastSyncTime = System.currentTimeMillis();
		SharedPreferences pref = AccountPreferences.getAccountPreferences(BrivoViaClientApplication.getInstance());
		if (pref != null) {
			pref.edit().putLong("follow_list_lastSyncTime", this.listener.manager.lastSyncTime).commit();
		}
		if (Logger.isDebugEnabled()) {
			long cost = System.currentTimeMillis() - start;
			Logger.debug("Finish persist follow list to file, cost %d ms", Long.valueOf(cost));
		}
	}
}
