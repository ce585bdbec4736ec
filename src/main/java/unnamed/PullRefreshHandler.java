/*
 * Handles pull-to-refresh on the thread detail list. Depending on the fragment's paging state, it
 * either restarts loading from the start or loads the current page index in prepend mode. Each
 * branch logs its own statistics event. checkCanDoRefresh lets a pull begin only when the list
 * sits at its very top.
 */
package unnamed;

import android.view.View;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.forum.fragment.PostsDetailFragment;
import cn.brivovia.library.stat.StatInfo;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 下拉刷新
 */
public final class PullRefreshHandler implements PtrRefreshHandler {
    final PostsDetailFragment fragment;

    public PullRefreshHandler(PostsDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
        // At the top page, or while a load is running, the pull becomes a full reload. A pending
        // refresh is marked and the loading state cleared before reloading.
        if (PostsDetailFragment.isAtTopPage(this.fragment) || PostsDetailFragment.isLoading(this.fragment)) {
            PostsDetailFragment.markPendingRefresh(this.fragment);
            PostsDetailFragment.clearLoading(this.fragment);
            PostsDetailFragment.getListView(fragment).setLoadingText(String.valueOf(BrivoViaClientApplication.getInstance().getResources().getText(R.string.pull_refresh_loading)));
            PostsDetailFragment.reloadFromStartOf(this.fragment);
            // This branch logs through StatisticsTracker; the other one reports a StatInfo through
            // ShareHelper.
            StatisticsTracker.getInstance().trackActionWithArgs("btn_pulldown", PostsDetailFragment.getStatPrefix(this.fragment) + "tzxqy_sx", new StringBuilder().append(PostsDetailFragment.getGameIdOf(this.fragment)).toString(), "");
            return;
        }
        PostsDetailFragment.getListView(fragment).setLoadingText(String.valueOf(BrivoViaClientApplication.getInstance().getResources().getText(R.string.pull_refresh_loading)));
        // Prepend mode is enabled before loadThreadPageFor requests the current page index with 0
        // as its second argument.
        PostsDetailFragment.enablePrependMode(this.fragment);
        PostsDetailFragment.loadThreadPageFor(this.fragment, PostsDetailFragment.getPageIndex(fragment), 0);
        StatInfo info = new StatInfo();
        info.action = "btn_pulldown";
        info.a1 = PostsDetailFragment.getStatPrefix(this.fragment) + "tzxqy_jz";
        info.a2 = "" + PostsDetailFragment.getGameIdOf(this.fragment);
        ShareHelper.report(info);
    }

    @Override
    public final void onOffsetChanged(int i) {
    }

    @Override
    public final boolean checkCanDoRefresh(View view) {
        // A pull is allowed only if the first child is missing or its top is exactly 0, and even
        // then only if isFirstItemVisible agrees. Example: a first child with top -12 gives false
        // at once.
        return PostsDetailFragment.getListView(this.fragment).listView.getChildAt(0) == null || PostsDetailFragment.getListView(this.fragment).listView.getChildAt(0).getTop() == 0 ? ListUtil.isFirstItemVisible(PostsDetailFragment.getListView(fragment).listView) : false;
    }
}
