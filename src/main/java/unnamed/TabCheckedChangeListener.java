/*
 * Turns a header tab change into a pager move: unless onPageSelected is already syncing the tabs,
 * it marks tabCheckPending and sets the pager to item 0 or 1 for the checked id.
 */
package unnamed;

import android.widget.RadioGroup;

/**
 * TAB变化事件处理
 *
 */
final class TabCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
    final ChatListWindow window;

    TabCheckedChangeListener(ChatListWindow chatListWindow) {
        window = chatListWindow;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        if (!window.pageSelecting) {
            window.tabCheckPending = true;
            switch (checkedId) {
                case R.id.tab_first: // 切换到tab1
                    window.viewPager.setCurrentItem(0);
                    break;
                case R.id.tab_second: // 切换到tab2
                    window.viewPager.setCurrentItem(1);
                    break;
            }
        }
    }
}
