/*
 * Routes the forum index toolbar's clicks to the web page fragment. Back and close both go through
 * onBackPressed, a title tap scrolls the page, and the more button opens the share menu.
 */
package unnamed;

import cn.brivovia.gamemanager.forum.fragment.ForumIndexWebPageFragment;

public final class ForumIndexTitleBarListener extends ToolbarCallback {
    final ForumIndexWebPageFragment fragment;

    public ForumIndexTitleBarListener(ForumIndexWebPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onBackClick() {
        this.fragment.onBackPressed();
    }

    @Override
    public final void onCloseClick() {
        this.fragment.onBackPressed();
    }

    @Override
    public final void onTitleClick() {
        // A title tap does nothing unless the fragment reports that it is scrolled. Only then is
        // the action recorded and the page smoothly scrolled to the fragment's scroll target.
        if (this.fragment.isScroll()) {
            StatisticsTracker.getInstance()
                    .trackAction("bar_top", "ltsy_all", "", "");
            ForumIndexWebPageFragment.smoothScrollTo(this.fragment, ForumIndexWebPageFragment.getScrollTarget(this.fragment));
        }
    }

    @Override
    public final void onMoreClick() {
        ShareManager.getInstance().showShareMenu(this.fragment.getActivity(), ForumIndexWebPageFragment.getPageUrl(this.fragment),
                this.fragment.getShareTitle(), this.fragment.getShareContent());
    }
}
