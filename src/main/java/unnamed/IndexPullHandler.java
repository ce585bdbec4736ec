package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.home.main.IndexFragment;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * Pull-to-refresh of the home: a pull while the list is at its top loads the home data again.
 */
public final class IndexPullHandler implements PtrHandler {
    final IndexFragment fragment;

    public IndexPullHandler(IndexFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return ListUtil.isAtTop(IndexFragment.getRecyclerView(fragment));
    }

    @Override
    public final void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
        IndexFragment.refreshData(fragment);
    }
}
