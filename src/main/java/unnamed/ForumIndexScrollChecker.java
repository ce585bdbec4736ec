/*
 * Pull-to-refresh gate for the forum index web page. canRefresh allows a pull only while the web
 * view's core view is at scrollY 0. The refresh-begin and position callbacks do nothing.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.forum.fragment.ForumIndexWebPageFragment;

import in.srain.cube.views.ptr.PtrFrameLayout;

public final class ForumIndexScrollChecker implements PtrRefreshHandler {
    final ForumIndexWebPageFragment fragment;

    public ForumIndexScrollChecker(ForumIndexWebPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean canRefresh(View content) {
        return (ForumIndexWebPageFragment.getWebView(this.fragment).getCoreView().getScrollY() == 0);
    }

    @Override
    public final void onRefreshBegin(PtrFrameLayout frame) {
    }

    @Override
    public final void onPositionChanged(int position) {
    }
}
