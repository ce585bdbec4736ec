/*
 * Opens ChatListWindow's more menu under the header more button, first building the two menu items
 * and their ChatMoreMenuItemClickListener on the window if they do not exist yet.
 */
package unnamed;

import android.view.View;

import java.util.ArrayList;

/**
 * "更多"按钮单击事件处理
 */
final class MoreButtonClickListener implements View.OnClickListener {

    final ChatListWindow window;

    MoreButtonClickListener(ChatListWindow chatListWindow) {
        window = chatListWindow;
    }

    @Override
    public final void onClick(View v) {
        // Items are added in menu order, recommend then create; ChatMoreMenuItemClickListener maps
        // tap positions back to them, so the order matters.
        if (window.moreMenuItems == null) { // init more menu items
            window.moreMenuItems = new ArrayList<MoreMenuItem>();
            MenuManager menuManager = MenuManager.getInstance();
            MoreMenuItem menuItem1 = new MoreMenuItem();
            menuItem1.type = MenuType.FLOAT_GROUP_RECOMMEND;
            menuItem1.title = "游戏群推荐";
            menuItem1.iconRes = menuManager.getIconRes(menuItem1.type, false);
            window.moreMenuItems.add(menuItem1);
            MoreMenuItem menuItem2 = new MoreMenuItem();
            menuItem2.type = MenuType.FLOAT_CREATE_GROUP;
            menuItem2.title = "创建群";
            menuItem2.iconRes = menuManager.getIconRes(menuItem2.type, false);
            window.moreMenuItems.add(menuItem2);
            window.moreMenuListener = new ChatMoreMenuItemClickListener(window);
        }
        StatisticsTracker.getInstance().addEvent("btn_more", "xgj_lt-xxlb");
        // The anchor is found through the window's container, which must hold the header inflated
        // in addToolBar.
        FloatTitlePopupManager.getInstance().showMenu(window.holderService,
                window.container.findViewById(R.id.header_more_button),
                window.moreMenuItems,
                window.moreMenuListener);
    }
}
