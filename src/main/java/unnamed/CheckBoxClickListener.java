package unnamed;

import android.view.View;

import cn.brivovia.im.biz.chat.adapter.item.ReceivedMsgChatItem;
import cn.brivovia.im.biz.chat.pojo.ChatMessage;

/**
 * A tap on the check box of a row in selection mode selects or deselects its message.
 */
public final class CheckBoxClickListener implements View.OnClickListener {
    final ReceivedMsgChatItem item;
    final ChatMessage message;
    final ReceivedMsgChatItem.ReceivedMsgViewHolder holder;

    public CheckBoxClickListener(ReceivedMsgChatItem item, ChatMessage message, ReceivedMsgChatItem.ReceivedMsgViewHolder holder) {
        this.item = item;
        this.message = message;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        SelectionToggle.toggle(message, holder.checkBox, true);
    }
}
