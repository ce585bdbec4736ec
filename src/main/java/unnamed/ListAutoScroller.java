/*
 * Shared state for auto-scrolling a ListView: AutoScrollRunnable reads position and offset, and
 * layoutListener posts that runnable after each global layout.
 */
package unnamed;

import android.view.ViewTreeObserver;
import android.widget.ListView;

public final class ListAutoScroller {
    public int offset;
    public ListView listView;
    public int pendingOffset = 0;
    public int position = 0;
    public ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public ListAutoScroller(ListView listView) {
        this.layoutListener = new AutoScrollLayoutListener(this);
        this.listView = listView;
    }
}
