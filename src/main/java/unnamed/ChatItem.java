package unnamed;

import android.view.View;

import cn.brivovia.im.biz.chat.pojo.ChatMessage;

/**
 * One kind of row of a message list. ChatListAdapter keeps one instance per kind: it inflates the
 * kind's layout for the list's theme (see ChatItemLayouts, ThemeEntries, ThemeItems), lets the
 * kind build a ViewHolder for the row, then binds each message to it.
 */
public abstract class ChatItem {

    /** Clicks on the row's views (they carry the message as tag). */
    public ChatView.ItemListener itemListener;
    /** The theme of the list the item is shown in. */
    public String themeName = ChatView.THEME_DEFAULT;

    public abstract ViewHolder createViewHolder(View view, ChatMessage message);

    public abstract void bindViewHolder(ViewHolder holder, ChatMessage message);

    /**
     * Shows whether the row is selected while the list is in selection mode.
     */
    public void bindSelectState(ViewHolder holder, boolean select, ChatMessage message) {
        setSelectMode(holder, select, message);
    }

    public void setSelectMode(ViewHolder holder, boolean select, ChatMessage message) {
    }

    /**
     * The list is done with the item.
     */
    public void release() {
    }

    /**
     * The views of one row.
     */
    public static abstract class ViewHolder {
    }
}
