package unnamed;

import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * Pull-to-refresh of a list page: the pull may start when checkCanRefresh allows it for the
 * list's content, and onRefreshBegin reloads the list.
 */
public abstract class ListPtrRefreshHandler implements PtrHandler {

    /** Whether a pull may start now, given the pulled content. */
    public abstract boolean checkCanRefresh(View content);

    @Override
    public abstract void onRefreshBegin(PtrFrameLayout frame);

    @Override
    public final boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return checkCanRefresh(content);
    }

    /** The page's tab or counter moved to position (pages that track one override this). */
    public void onTabChanged(int position) {
    }
}
