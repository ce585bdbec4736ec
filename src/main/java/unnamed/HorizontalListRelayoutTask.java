/*
 * Runnable whose only action is to request a layout pass on its HorizontalListView, so a relayout
 * request can be deferred and handed to a queue.
 */
package unnamed;

import cn.brivovia.library.uilib.generic.HorizontalListView;

public final class HorizontalListRelayoutTask implements Runnable {
    final HorizontalListView listView;

    public HorizontalListRelayoutTask(HorizontalListView listView) {
        this.listView = listView;
    }

    @Override
    public final void run() {
        listView.requestLayout();
    }
}
