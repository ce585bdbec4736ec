/*
 * Redraws the whole list after the dispatcher copies changed follow flags onto matching items; a
 * null adapter is skipped.
 */
package unnamed;

final class FollowStateRefresher implements Runnable {
    final DownloadBaseAdapter adapter;
    
    FollowStateRefresher(DownloadBaseAdapter downloadBaseAdapter) {
        this.adapter = downloadBaseAdapter;
    }
    
    @Override
    public final void run() {
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }
}
