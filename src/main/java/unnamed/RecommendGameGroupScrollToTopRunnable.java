/*
 * Scrolls a list smoothly back to the top. When the first visible row is past row 10, the list
 * first jumps to row 10, so the smooth scroll covers at most ten rows.
 */
package unnamed;

final class RecommendGameGroupScrollToTopRunnable implements Runnable {
    final RecommendGameGroupListView owner;

    RecommendGameGroupScrollToTopRunnable(RecommendGameGroupListView owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (this.owner.listView.getFirstVisiblePosition() > 10) {
            this.owner.listView.setSelection(10);
        }
        this.owner.listView.smoothScrollToPosition(0);
    }
}
