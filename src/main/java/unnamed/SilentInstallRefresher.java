/*
 * Redraws the whole list after the dispatcher marks a matching item not installed and sets its
 * download state to 5.
 */
package unnamed;

final class SilentInstallRefresher implements Runnable {
    final DownloadBaseAdapter adapter;
    
    SilentInstallRefresher(DownloadBaseAdapter downloadBaseAdapter) {
        this.adapter = downloadBaseAdapter;
    }
    
    @Override
    public final void run() {
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }
}
