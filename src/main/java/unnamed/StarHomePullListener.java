/*
 * Pull-to-refresh handler for the star home screen. It decides whether a pull may start and, on
 * refresh, reloads the current tab page and requests the star detail again.
 */
package unnamed;

import android.view.View;

import cn.brivovia.sns.user.star.StarHomeFragment;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 下拉
 */
public final class StarHomePullListener implements PtrRefreshHandler {

    final StarHomeFragment fragment;

    public StarHomePullListener(StarHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean canRefresh(View content) {
        // A page that does not implement DrawerPagerCallback counts as scrollable, and a
        // scrollable page blocks the pull.
        boolean isScrollable = true;
        int position = StarHomeFragment.getViewPager(fragment).getCurrentItem();
        DetailPage page = fragment.getTab(position);
        if (page instanceof DrawerPagerCallback) {
            isScrollable = ((DrawerPagerCallback) page).isScrollable();
        }
        // A pull is allowed only when the drawer is open, its header is GONE and the current page
        // cannot scroll. All three conditions must hold.
        return StarHomeFragment.getDrawer(fragment).isOpened() && StarHomeFragment.getDrawer(fragment).getHeaderVisibility() == View.GONE && !isScrollable;
    }

    @Override
    public final void onRefresh(PtrFrameLayout frame) {
        int index = StarHomeFragment.getTabViewPager(fragment).getCurrentItem();
        DetailPage page = fragment.getTab(index);
        // getTab may yield null for the index; the detail request below still runs.
        if (null != page) {
            page.loadView();
        }
        StarHomeFragment.requestStarDetail(fragment, StarHomeFragment.getUcid(fragment));
    }

    @Override
    public final void onPositionChanged(int position) {
    }
}
