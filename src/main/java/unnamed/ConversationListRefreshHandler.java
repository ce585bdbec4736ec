/*
 * Pull-to-refresh handler for the conversation list. A pull can start only when the fragment's
 * list is at its top, and a started refresh loads no data, so the header closes right away.
 */
package unnamed;

import android.view.View;

import cn.brivovia.im.biz.imhomefragment.ConversationListFragment;

import in.srain.cube.views.ptr.PtrFrameLayout;

public final class ConversationListRefreshHandler implements PtrRefreshHandler {
    final ConversationListFragment fragment;

    public ConversationListRefreshHandler(ConversationListFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The view argument is not used; the check reads the fragment's own list view.
     */
    @Override
    public final boolean canRefresh(View c) {
        return ListUtil.isScrolledToTop(ConversationListFragment.getListView(fragment));
    }

    @Override
    public final void onRefreshBegin(PtrFrameLayout ptr) {
        // Every pull is tracked before ptr.refreshComplete() is called.
        StatisticsTracker.getInstance().trackEvent("btn_pulldown", "imxx_hh");
        ptr.refreshComplete();
    }

    /**
     * State changes need no handling here.
     */
    @Override
    public final void onStateChanged(int state) {
    }
}
