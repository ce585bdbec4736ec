/*
 * Redraws the whole list after the dispatcher marks a matching item installed; a null adapter is
 * skipped.
 */
package unnamed;

final class InstalledRefresher implements Runnable {
    final DownloadBaseAdapter adapter;
    
    InstalledRefresher(DownloadBaseAdapter downloadBaseAdapter) {
        this.adapter = downloadBaseAdapter;
    }
    
    @Override
    public final void run() {
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }
}
