package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.game.gameinfo.fragment.GameCalendarDetailFragment;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * The game calendar's pull: the list is pulled only from its top; the calendar has no reload of
 * its own, so a pull shows its header and ends.
 */
public final class RefreshHandler implements PtrHandler {
    final GameCalendarDetailFragment fragment;

    public RefreshHandler(GameCalendarDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame,
                GameCalendarDetailFragment.getListView(fragment).listView, header);
    }

    @Override
    public final void onRefreshBegin(PtrFrameLayout frame) {
        frame.refreshComplete();
    }
}
