/*
 * Appends one followed ucid as a line to the current account's follow file. It holds followLock,
 * so the append does not interleave with rewrites or reloads of that file.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

final class AppendFollowUcidTask implements Runnable {
	final FollowListManager manager;
	final long ucid;

	AppendFollowUcidTask(FollowListManager manager, long ucid) {
		this.manager = manager;
		this.ucid = ucid;
	}

	@Override
	public final void run() {
		synchronized (this.manager.followLock) {
			List<String> list = Collections.singletonList(String.valueOf(this.ucid));
			String filePath = FollowListManager.getFollowFilePath();
			ScriptFileWriter.writeLines(filePath, list, true);
		}
	}
}
