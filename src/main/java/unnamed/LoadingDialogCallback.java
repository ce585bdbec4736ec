/*
 * Marks the owning download task cancelled when a dismiss is requested on its progress dialog,
 * then returns true.
 */
package unnamed;

final class LoadingDialogCallback implements CloseableMessageDialog.DismissCallback {
    final GameDownloadTask task;

    LoadingDialogCallback(GameDownloadTask task) {
        this.task = task;
    }

    @Override
    public final boolean onDismissRequested() {
        task.cancelled = true;
        return true;
    }
}
