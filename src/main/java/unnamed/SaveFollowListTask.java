/*
 * Appends the given list of ucid lines to the current account's follow file under followLock,
 * keeping what the file already holds.
 */
package unnamed;

import java.util.List;

public final class SaveFollowListTask implements Runnable {
	final FollowListManager manager;
	final List ucids;

	public SaveFollowListTask(FollowListManager manager, List ucids) {
		this.manager = manager;
		this.ucids = ucids;
	}
	public final void run() {
		synchronized (this.manager.followLock) {
			ScriptFileWriter.writeLines(FollowListManager.getFollowFilePath(), this.ucids, true);
		}
	}
}
