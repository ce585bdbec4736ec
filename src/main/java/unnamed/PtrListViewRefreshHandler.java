/*
 * Implements PtrRefreshHandler with no behaviour. Refresh starts and state changes are ignored,
 * and canRefreshContent returns false for any content view. The list view reference is kept but
 * never consulted.
 */
package unnamed;

import android.view.View;

import cn.brivovia.library.uilib.generic.PtrListView;

import in.srain.cube.views.ptr.PtrFrameLayout;

public final class PtrListViewRefreshHandler implements PtrRefreshHandler {
    final PtrListView listView;

    public PtrListViewRefreshHandler(PtrListView listView) {
        this.listView = listView;
    }

    @Override
    public final void onRefreshStarted(PtrFrameLayout frame) {
    }

    @Override
    public final boolean canRefreshContent(View content) {
        return false;
    }

    @Override
    public final void onStateChanged(int state) {
    }
}
