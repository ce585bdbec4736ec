/*
 * Overwrites the new-fans file with the current new-fans list, one ucid per line, under
 * newFansLock. removeNewFan queues it while at least one new fan remains.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

final class SaveNewFansFileTask implements Runnable {
	final FollowListManager manager;
	final String filePath;

	SaveNewFansFileTask(FollowListManager manager, String filePath) {
		this.manager = manager;
		this.filePath = filePath;
	}

	@Override
	public final void run() {
		synchronized (this.manager.newFansLock) {
			List<String> list = new ArrayList<String>(this.manager.newFans.size());
			for (Long ucid : this.manager.newFans) {
				list.add(String.valueOf(ucid.longValue()));
			}
			ScriptFileWriter.writeLines(this.filePath, list, false);
		}
	}
}
