/*
 * Redraws the whole list after the dispatcher resets an item's installed flag, download state and
 * extracting progress.
 */
package unnamed;

final class ClearStateRefresher implements Runnable {
    final DownloadBaseAdapter adapter;
    
    ClearStateRefresher(DownloadBaseAdapter downloadBaseAdapter) {
        this.adapter = downloadBaseAdapter;
    }
    
    @Override
    public final void run() {
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }
}
