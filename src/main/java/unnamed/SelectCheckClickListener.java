package unnamed;

import android.view.View;

import cn.brivovia.im.biz.chat.adapter.item.SentMsgChatItem;
import cn.brivovia.im.biz.chat.pojo.ChatMessage;

/**
 * A tap on the check box of a row in selection mode selects or deselects its message.
 */
public final class SelectCheckClickListener implements View.OnClickListener {
    final SentMsgChatItem item;
    final ChatMessage message;
    final SentMsgChatItem.SentViewHolder holder;

    public SelectCheckClickListener(SentMsgChatItem item, ChatMessage message, SentMsgChatItem.SentViewHolder holder) {
        this.item = item;
        this.message = message;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        SelectionToggle.toggle(message, holder.selectCheckBox, true);
    }
}
