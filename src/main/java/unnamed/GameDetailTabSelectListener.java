/*
 * Tab selection handler for the game detail page that switches scrolling, the pull-to-refresh
 * header and content loading to match the selected tab's tag label. Detail and strategy tabs hide
 * the pull header, the forum tab shows it and loads threads, and the group tab loads its list
 * once. Any other tag is treated as a web tab whose URL is loaded or reloaded. Afterwards the page
 * records the tab, reports the click and updates header and banner visibility. Finally the sliding
 * drawer gets the new tab's content as its scrollable child.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.forum.view.NativeForum;
import cn.brivovia.gamemanager.game.gamedetail.GameDetailNativePage;
import cn.brivovia.gamemanager.game.gamedetail.view.NativeGameStrategy;
import cn.brivovia.library.uilib.generic.TabLayout;
import cn.brivovia.library.uilib.generic.menudrawer.SlidingDrawer;

public final class GameDetailTabSelectListener implements TabLayout.OnTabSelectedListener {

    final GameDetailNativePage page;

    public GameDetailTabSelectListener(GameDetailNativePage f) {
        page = f;
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        // The tab's position indexes both the tab list and the tab view list, so the two must stay
        // in the same order.
        int index = tab.position;
        String tagLabel = GameDetailNativePage.getTabs(page).get(index).getTagLabel();
        View view = (View) GameDetailNativePage.getTabViews(page).get(index);

        // Header scrolling is turned off for every tab; only the detail branch then turns detail
        // scrolling on.
        GameDetailNativePage.getHeaderScroller(page).scrollable = false;
        if ("zq_detail".equals(tagLabel)) {

            GameDetailNativePage.getPullRefreshFrame(page).hideHeader();
            GameDetailNativePage.getDetailScroller(page).scrollable = true;
        } else if ("zq_strategy".equals(tagLabel)) {

            GameDetailNativePage.getPullRefreshFrame(page).hideHeader();
            ((NativeGameStrategy) view).refreshSelection();
        } else if ("zq_forum".equals(tagLabel)) {

            GameDetailNativePage.getPullRefreshFrame(page)
                    .showHeader((View) GameDetailNativePage.getPullRefreshHeader(page));
            NativeForum forum = (NativeForum) view;
            // The game id string is parsed with Integer.valueOf, which throws
            // NumberFormatException if it is not a number.
            forum.loadThreadsIfIdle(-9999, "TYPE_TYPE_DEFAULT",
                    Integer.valueOf(GameDetailNativePage.getGameId(page)), 0);

            GameDetailNativePage.getFloatingActionLayout(page).attachListView(forum.listView);
        } else if ("zq_imgroup".equals(tagLabel)) {

            GameDetailNativePage.getPullRefreshFrame(page).hideHeader();
            String game_name = null;
            if (GameDetailNativePage.getGameDetail(page) != null) {
                game_name = GameDetailNativePage.getGameDetail(page).game.getGameName();
            }
            RecommendGameGroupListView groupView = (RecommendGameGroupListView) view;
            int gameId = Integer.valueOf(GameDetailNativePage.getGameId(page));
            // isLoaded is set before the request is sent, so the group list request goes out at
            // most once per view, however often the tab is selected.
            if (!groupView.isLoaded) {
                groupView.isLoaded = true;
                ViewHelper.toggleEmptyView(groupView.contentView, true);
                groupView.gameId = gameId;
                groupView.gameName = game_name;
                groupView.subType = 1;
                GroupListCallback callback = new GroupListCallback(groupView);
                new GroupListRequest(gameId, 1).setCacheEnabled(true).send(new GroupListResultListener(groupView, callback));
            }
        } else {

            GameDetailNativePage.getPullRefreshFrame(page).hideHeader();
            GameDetailNativePage.WebStateView webStateView;
            // With no view at this index, the page's shared web state view is used, and removePage
            // is called for it before it is loaded.
            if (view == null) {
                webStateView = GameDetailNativePage.getWebStateView(page);
                view = webStateView;
                GameDetailNativePage.removePage(page, webStateView);
            } else {
                webStateView = (GameDetailNativePage.WebStateView) view;
            }
            // Selecting the tab that is already current clears urlLoaded to force a reload and
            // returns early, skipping all bookkeeping and drawer hookup below. A newly selected
            // tab goes through loadUrlOnce instead.
            if (GameDetailNativePage.getCurrentTabIndex(page) == index) {
                webStateView.webView.urlLoaded = false;
                webStateView.webView.loadUrlExt(webStateView.getOriginalURL());
                return;
            } else {
                webStateView.webView.loadUrlOnce(webStateView.getOriginalURL());
            }
        }
        GameDetailNativePage.setCurrentTab(page, index);
        GameDetailNativePage.reportTabClick(page, tagLabel);
        GameDetailNativePage.updateHeaderVisibility(page, tagLabel);
        if (index != page.currentTab) {
            page.updateTabScroll(index);
        }

        // The banner is shown only when the current tab index is 0 and active info is present;
        // otherwise it is hidden.
        if (GameDetailNativePage.getCurrentTabIndex(page) == 0 && GameDetailNativePage.getActiveInfo(page) != null) {
            GameDetailNativePage.getBannerImage(page).setVisibility(View.VISIBLE);
        } else {
            GameDetailNativePage.getBannerImage(page).setVisibility(View.GONE);
        }

        // Only the first tab turns header sliding on; other tabs leave it as it was.
        if (index == 0) {
            GameDetailNativePage.getScrollHeader(page).setSlideEnabled(true);
        }

        if (view instanceof GameDetailNativePage.WebStateView) {
            GameDetailNativePage.WebStateView webStateView = (GameDetailNativePage.WebStateView) view;
            if (index == 0) {
                // The tab_switch event reaches the web page only when the first tab is a web tab.
                JsBridge.sendEvent(webStateView.webView, "tab_switch", null);
            }
        }
        // For web tabs the inner web view serves as the drawer's scrollable child. Any other view
        // must itself implement ScrollableChild, or the cast throws ClassCastException.
        SlidingDrawer.ScrollableChild curScrollableChild = view instanceof GameDetailNativePage.WebStateView ?
                (SlidingDrawer.ScrollableChild) ((GameDetailNativePage.WebStateView) view).webView : (SlidingDrawer.ScrollableChild) view;

        curScrollableChild.attachDrawer(GameDetailNativePage.getSlidingDrawer(page));
        curScrollableChild.onActivated();
        // Stored on the drawer so ForumRefreshHandler.canRefresh checks whether the visible
        // content is at the top.
        GameDetailNativePage.getSlidingDrawer(page).scrollableChild = curScrollableChild;
        GameDetailNativePage.getSwipeLayout(page).setInterceptLocked(false);
        GameDetailNativePage.getTouchLayout(page).swipeAllowed = false;
    }

    @Override
    public final void onTabReselected(TabLayout.Tab tab) {
        // This callback only redraws the tab strip; it does not reload the content.
        page.tabLayout.postInvalidate();
    }
}
