/*
 * Title bar handler for the game detail page. Back hides the soft keyboard, then delegates to the
 * page's back handling. A title tap while the page is scrolled opens the sliding drawer and adds
 * the page model for the current title tab. The more button opens the share flow with the page's
 * cache and items.
 */
package unnamed;

import cn.brivovia.gamemanager.game.gamedetail.GameDetailNativePage;

public final class GameDetailTopBarListener extends TitleBarListener {

    final GameDetailNativePage page;

    public GameDetailTopBarListener(GameDetailNativePage f) {
        page = f;
    }

    @Override
    public final void onBackClick() {
        // The keyboard is hidden first, using the token view's window token, so it does not stay
        // on screen after leaving.
        ToastUtil3.hideKeyboard(GameDetailNativePage.getApplication(page),
                GameDetailNativePage.getTokenView(page).getWindowToken());
        page.onBackPressed();
    }

    @Override
    public final void onTitleClick() {
        // Title taps do nothing unless the page reports it is scrolled.
        if (page.isScroll()) {
            GameDetailNativePage.getSlidingDrawer(page).open(true);
            int tabIndex = GameDetailNativePage.getTitlePager(page).currentItem;
            StatisticsTracker.getInstance().reportClick("bar_top", "bksy_all", "", "");
            // The title pager's current item indexes the tab list, so the two must stay in step.
            DetailPage model = GameDetailNativePage.getTabList(page).get(tabIndex);
            GameDetailNativePage.addPage(page, model);
        }
    }

    @Override
    public final void onMoreClick() {
        ShareManager.getInstance().share(GameDetailNativePage.getToolBar(page).getContext(), GameDetailNativePage.getToolBar(page), "zq", page.getCache(), page.getItems());
    }
}
