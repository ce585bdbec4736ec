/*
 * Keeps a HorizontalListView in step with its adapter. A data change calls the list's
 * markDataChanged, resetDataNotification and releaseTouchedChild helpers, then invalidates the
 * list and requests a layout. An invalidation calls the same reset and release helpers and
 * resetLayout in place of markDataChanged before the same redraw and relayout requests.
 */
package unnamed;

import android.database.DataSetObserver;

import cn.brivovia.library.uilib.generic.HorizontalListView;

public final class HorizontalListDataObserver extends DataSetObserver {
    final HorizontalListView listView;

    public HorizontalListDataObserver(HorizontalListView listView) {
        this.listView = listView;
    }

    @Override
    public final void onChanged() {
        HorizontalListView.markDataChanged(listView);
        HorizontalListView.resetDataNotification(listView);
        HorizontalListView.releaseTouchedChild(listView);
        listView.invalidate();
        listView.requestLayout();
    }

    @Override
    public final void onInvalidated() {
        HorizontalListView.resetDataNotification(listView);
        HorizontalListView.releaseTouchedChild(listView);
        HorizontalListView.resetLayout(listView);
        listView.invalidate();
        listView.requestLayout();
    }
}
