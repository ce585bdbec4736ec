/*
 * Runnable that deletes its file through ToastUtil3.deleteFile, passing true, each time it runs.
 */
package unnamed;

import java.io.File;

final class FileDeleteTask implements Runnable {
    final StateManager owner;
    final File file;

    FileDeleteTask(StateManager stateManager, File file) {
        this.owner = stateManager;
        this.file = file;
    }

    @Override
    public final void run() {
        ToastUtil3.deleteFile(this.file, true);
    }
}
