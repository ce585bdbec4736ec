/*
 * Appends one uid string as a line to the given file in the background. It holds the manager's
 * newFansLock, so the write is serialized with the other tasks that lock it.
 */
package unnamed;

import java.util.Collections;

public final class AppendFollowFileTask implements Runnable {
	final  FollowListManager manager;
	final String filePath;
	final String followUidAsString;

	public AppendFollowFileTask(FollowListManager manager, String filePath, String followUidAsString) {
		this.manager = manager;
		this.filePath = filePath;
		this.followUidAsString = followUidAsString;
	}
	public final void run() {
		synchronized (this.manager.newFansLock) {
			ScriptFileWriter.writeLines(this.filePath, Collections.singletonList(this.followUidAsString), true);
		}
	}
}
