/*
 * Click handler for the second header tab: unless a pager selection is in progress, it checks that
 * tab in the window's RadioGroup.
 */
package unnamed;

import android.view.View;

/**
 * TAB点击事件处理
 */
final class ChatListFriendTabClickListener implements View.OnClickListener {
    final ChatListWindow window;

    ChatListFriendTabClickListener(ChatListWindow chatListWindow) {
        window = chatListWindow;
    }

    @Override
    public final void onClick(View v) {
        if (!window.pageSelecting) {
            window.tabGroup.check(R.id.tab_second);
        }
    }
}
