/*
 * Redraws the whole list after the dispatcher clears a matching item's installed and upgrade
 * flags; a null adapter is skipped.
 */
package unnamed;

final class UninstallRefresher implements Runnable {
    final DownloadBaseAdapter adapter;
    
    UninstallRefresher(DownloadBaseAdapter downloadBaseAdapter) {
        this.adapter = downloadBaseAdapter;
    }
    
    @Override
    public final void run() {
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }
}
