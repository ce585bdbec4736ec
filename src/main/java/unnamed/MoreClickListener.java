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
        // The menu is built once and reused. Its single item id 0 is what
        // ChatWindow.onMenuSelected handles.
        if (chatWindow.moreMenu == null) {
            chatWindow.moreMenu = new MenuPopupWindow(chatWindow.context, 2130903685);
            chatWindow.moreMenu.itemLayoutId = 2130903469;
            chatWindow.moreMenu.addMenuItem(0,
                    chatWindow.context.getString(2131559796), 2130838330);
            chatWindow.moreMenu.menuListener = chatWindow;
        }
        chatWindow.moreMenu.showAsDropDown(chatWindow.moreButton, 0, 0);
    }
}
