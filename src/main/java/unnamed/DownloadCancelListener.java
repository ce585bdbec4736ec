/*
 * Marks the owning download task as cancelled when its progress dialog is cancelled, so later
 * steps skip their work.
 */
package unnamed;

import android.content.DialogInterface;

final class DownloadCancelListener implements DialogInterface.OnCancelListener {
    final GameDownloadTask task;

    DownloadCancelListener(GameDownloadTask task) {
        this.task = task;
    }

    @Override
    public final void onCancel(DialogInterface d) {
        task.cancelled = true;
    }
}
