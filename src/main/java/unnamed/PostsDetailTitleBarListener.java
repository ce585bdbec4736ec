/*
 * Handles the detail page's title bar. Back goes to the fragment's back handling. Title click
 * records a stat, scrolls to top and re-shows the reply panel when content is shown. More click
 * sets the presenters' delete and edit listeners by authorship, attaches stat info and opens the
 * share menu.
 */
package unnamed;

import cn.brivovia.gamemanager.forum.fragment.PostsDetailFragment;
import cn.brivovia.library.stat.StatInfo;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

public final class PostsDetailTitleBarListener extends TitleBarListener {
    final PostsDetailFragment fragment;

    public PostsDetailTitleBarListener(PostsDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override // unnamed.TitleBarListener
    public void onBackClick() {
        this.fragment.onBackPressed();
    }

    @Override // unnamed.TitleBarListener
    public void onTitleClick() {
        // The result of this call is not used.
        PostsDetailFragment.isDetailPage();
        StatisticsTracker.getInstance().addStat("bar_top", PostsDetailFragment.getStatPrefix(this.fragment) + "tzxqy_all", "", "");
        this.fragment.scrollToTop();
        // The reply panel is hidden and shown again only when the state view shows CONTENT and
        // thread info is loaded.
        if (PostsDetailFragment.getStateView(this.fragment).getState() == NGStateView.ContentState.CONTENT && PostsDetailFragment.getThreadInfo(this.fragment) != null) {
            PostsDetailFragment.hideReplyPanel(this.fragment);
            PostsDetailFragment.showReplyPanel(this.fragment);
        }
    }

    @Override // unnamed.TitleBarListener
    public void onMoreClick() {
        if (PostsDetailFragment.getThreadInfo(this.fragment) != null) {
            // The delete listener is set to the fragment only for the author of a thread with zero
            // replies; otherwise a presenter's delete listener is set to null.
            if (this.fragment.isAuthor() && PostsDetailFragment.getThreadInfo(this.fragment).thread.replies == 0) {
                PostsDetailFragment.getPresenter(this.fragment).deletePostsListener = this.fragment;
            } else {
                PostsDetailFragment.getPresenterAlt(this.fragment).deletePostsListener = null;
            }
            // The edit listener is set only when the current user is the author. Both checks are
            // skipped when thread info is null.
            if (this.fragment.isAuthor()) {
                PostsDetailFragment.getPresenterSecond(this.fragment).editPostsListener = this.fragment;
            } else {
                PostsDetailFragment.getPresenterThird(this.fragment).editPostsListener = null;
            }
        }
        // Stat info is attached and the menu opened even when thread info is null.
        StatInfo statInfo = new StatInfo();
        statInfo.a1 = PostsDetailFragment.getStatPrefix(this.fragment) + "tzxqy_gd";
        PostsDetailFragment.getPresenterFourth(this.fragment).statInfo = statInfo;
        ShareManager.getInstance().show(this.fragment.getActivity(), PostsDetailFragment.getToolBar(this.fragment), this.fragment.getMoreMenuTitle(), this.fragment.getMoreMenuData());
    }
}
