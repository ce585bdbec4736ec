/*
 * Handles taps on the chat window's more button: it tracks the tap, hides the keyboard, then shows
 * the window's menu as a dropdown under the button.
 */
package unnamed;

import android.view.View;

final class MoreClickListener implements View.OnClickListener
{
    final ChatWindow chatWindow;

    MoreClickListener(ChatWindow chatWindow) {
        this.chatWindow = chatWindow;
    }

    @Override
    public final void onClick(View v) {
        StatisticsTracker.getInstance().trackEvent("btn_more", "xgj_lt-ltxq");
        chatWindow.viewHandle.hideKeyboard();
        // The menu is built once and cached on the window. Its single item has id 0, and the
        // window itself receives the selection in onMenuSelected.
        if (chatWindow.moreMenu == null) {
            chatWindow.moreMenu = new MenuPopupWindow(chatWindow.context, R.layout.im_float_menu);
            chatWindow.moreMenu.itemLayoutId = R.layout.im_float_menu_item;
            chatWindow.moreMenu.addMenuItem(0,
                    chatWindow.context.getString(R.string.im_float_follow_group), R.drawable.im_menu_follow_group);
            chatWindow.moreMenu.menuListener = chatWindow;
        }
        chatWindow.moreMenu.showAsDropDown(chatWindow.moreButton, 0, 0);
    }
}
