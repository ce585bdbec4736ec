/*
 * Links layout passes to the auto-scroll: each global layout of the view tree posts a new
 * AutoScrollRunnable to the scroller's list view.
 */
package unnamed;

import android.view.ViewTreeObserver;

final class AutoScrollLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ListAutoScroller scroller;

    AutoScrollLayoutListener(ListAutoScroller scroller) {
        this.scroller = scroller;
    }

    @Override
    public final void onGlobalLayout() {
        this.scroller.listView.post(new AutoScrollRunnable(this));
    }
}
