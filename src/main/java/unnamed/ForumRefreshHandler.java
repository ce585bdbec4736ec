/*
 * Pull-to-refresh handler for the game detail page. A pull may start only when the forum-tab index
 * is 0 and the drawer is open, in state 8, with its scrollable content at the top. On refresh it
 * spins the top button with the loading animation and reloads the page view that carries the
 * zq_forum tab tag.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.forum.view.NativeForum;
import cn.brivovia.gamemanager.game.gamedetail.GameDetailNativePage;

import in.srain.cube.views.ptr.PtrFrameLayout;

public final class ForumRefreshHandler implements PtrRefreshHandler {

    final GameDetailNativePage page;

    public ForumRefreshHandler(GameDetailNativePage f) {
        page = f;
    }

    @Override
    public final boolean canRefresh(View view) {
        // without a scrollable child the content counts as being at the top
        return GameDetailNativePage.getForumTabIndex(page) == 0
                && (GameDetailNativePage.getSlidingDrawer(page).scrollableChild == null
                        || GameDetailNativePage.getSlidingDrawer(page).scrollableChild.isAtTop())
                && GameDetailNativePage.getSlidingDrawer(page).isOpened()
                && GameDetailNativePage.getSlidingDrawer(page).getDrawerState() == 8;
    }

    @Override
    public final void onRefresh(PtrFrameLayout frame) {
        // Refresh does nothing unless the tab under the pager's current item is tagged zq_forum
        // and the forum is showing, so a pull on another tab leaves the button still.
        if (!"zq_forum".equals(
                (String) GameDetailNativePage.getTabLayout(page).getTabAt(GameDetailNativePage.getTabPager(page).currentItem).tag)
                || !GameDetailNativePage.isForumShowing(page)) {
            return;
        }
        // Clearing first makes the loading animation restart from its beginning even if one is
        // still running.
        GameDetailNativePage.getTopButton(page).clearAnimation();
        GameDetailNativePage.getTopButton(page).startAnimation(GameDetailNativePage.getLoadingAnimation(page));
        GameDetailNativePage f = page;
        // falls back to the first page when no forum tab exists
        int forumIndex = 0;
        // Scans tab tags in order and keeps the first match, so duplicate zq_forum tags resolve to
        // the lowest index.
        for (int i = 0; i < f.tabLayout.items.size(); i++) {
            if ("zq_forum".equals(f.tabLayout.getTab(i).tag)) {
                forumIndex = i;
                break;
            }
        }
        // Page views must be indexed like the tabs; a view at this index that is not a NativeForum
        // throws ClassCastException.
        NativeForum forum = (NativeForum) GameDetailNativePage.getPageViews(page).get(forumIndex);
        forum.refresh();
    }

    /**
     * Scroll offsets of the pull header are ignored.
     */
    @Override
    public final void onPageScrolled(int offset) {
    }
}
