/*
 * Redraws the whole list after the dispatcher flags items whose offered version code exceeds the
 * installed one.
 */
package unnamed;

final class UpgradeListRefresher implements Runnable {
    final DownloadBaseAdapter adapter;
    
    UpgradeListRefresher(DownloadBaseAdapter downloadBaseAdapter) {
        this.adapter = downloadBaseAdapter;
    }
    
    @Override
    public final void run() {
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }
}
