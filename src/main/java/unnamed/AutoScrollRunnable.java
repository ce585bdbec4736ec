/*
 * Scrolls the list of a ListAutoScroller to its stored row and pixel offset, running after the
 * layout pass that posted it.
 */
package unnamed;

final class AutoScrollRunnable implements Runnable {

    final AutoScrollLayoutListener listener;

    AutoScrollRunnable(AutoScrollLayoutListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        // set selection to bottom
        final int h = this.listener.scroller.listView.getHeight();
        int offset = this.listener.scroller.offset;
        // Adding the header count turns position into a list index. setSelectionFromTop then puts
        // that row's top at height minus offset, so height 1200 and offset 200 place it 1000
        // pixels down.
        this.listener.scroller.listView.setSelection(this.listener.scroller.position + this.listener.scroller.listView.getHeaderViewsCount());
        this.listener.scroller.listView.setSelectionFromTop(this.listener.scroller.position + this.listener.scroller.listView.getHeaderViewsCount(), h - offset);
    }
}
