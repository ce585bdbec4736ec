/*
 * Deletes the new-fans file at the given path in the background. It holds newFansLock, so the
 * delete is serialized with saves and appends to that file.
 */
package unnamed;

final class ClearNewFansFileTask implements Runnable {
    final FollowListManager manager;
    final String filePath;

    ClearNewFansFileTask(FollowListManager manager, String filePath) {
        this.manager = manager;
        this.filePath = filePath;
    }
    @Override // java.lang.Runnable
    public final void run() {
        synchronized (this.manager.newFansLock) {
            ScriptFileWriter.delete(this.filePath);
        }
    }
}
