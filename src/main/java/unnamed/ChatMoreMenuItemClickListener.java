/*
 * Handles taps on the chat list's more menu by looking up the tapped MoreMenuItem in the window's
 * list by position and acting on its type. The recommend entry closes the menu and pushes
 * ContentWindowD with back and from-chat-list flags. The create entry closes the menu, logs two
 * events and shows a dialog with code 1000 on the window's attached window, whose confirmation
 * ChatListWindow.onReceiveCommand handles as command 25.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

/**
 * 菜单项点击事件处理
 */
final class ChatMoreMenuItemClickListener implements AdapterView.OnItemClickListener {
    final ChatListWindow window;

    ChatMoreMenuItemClickListener(ChatListWindow chatListWindow) {
        window = chatListWindow;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Position must index moreMenuItems, which MoreButtonClickListener fills in the same order
        // as the menu; a null or empty list ignores the tap.
        if (window.moreMenuItems != null && window.moreMenuItems.size() > 0) {
            MoreMenuItem menuItem = window.moreMenuItems.get(position);
            switch (menuItem.type) {
                case FLOAT_GROUP_RECOMMEND:
                    Logger.log("GroupListWindow# 游戏群推荐");
                    FloatTitlePopupManager.getInstance().dismissMenu();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("bundle_can_go_back", true);
                    bundle.putBoolean("bundle_from_chat_list", true);
                    ContentWindowManager.getInstance().pushWindowWithBundle(
                            window.holderService, window.windowIndex2,
                            ContentWindowD.class, bundle);
                    break;
                case FLOAT_CREATE_GROUP:
                    Logger.log("GroupListWindow# 创建群");
                    StatisticsTracker.getInstance().addEvent("btn_gotocreategrp", "xgj_lt-xxlb");
                    FloatTitlePopupManager.getInstance().dismissMenu();
                    // The dialog is anchored on this window's own attached window, looked up by
                    // windowId.
                    AttachedWindow dialogTarget = window.getWindowManager().getAttachedWindow(window.windowId);
                    StatisticsTracker.getInstance().addEvent("dlg_gotocreategrp", "xgj_lt-xxlb");
                    ContentWindowManager.getInstance().showDialog(
                            window.holderService, dialogTarget, 1000,
                            window.holderService.getString(R.string.create_official_group_dialog_title),
                            window.holderService.getString(R.string.brivovia_im_btn_cancel),
                            window.holderService.getString(R.string.create_official_group_dialog_confirm));
                    break;
                default:
                    break;
            }
        }
    }
}
