/*
 * Passes the emoticon selector's tab changes to the shared tab adapter, so the adapter's current
 * tab follows the index the selector reports.
 */
package unnamed;

import cn.brivovia.im.biz.chat.emoticon.selector.EmoticonSelector;

final class EmoticonTabListener implements EmoticonSelector.TabListener
{
    final ChatWindow.ChatViewHandle viewHandle;

    final EmoticonTabAdapter tabAdapter;

    EmoticonTabListener(ChatWindow.ChatViewHandle viewHandle, EmoticonTabAdapter tabAdapter) {
        this.viewHandle = viewHandle;
        this.tabAdapter = tabAdapter;
    }

    @Override
    public final void onEmoticonTabChanged(int tabIndex) {
        tabAdapter.setCurrentTab(tabIndex);
    }
}
