package unnamed;

import android.view.View;

import cn.brivovia.im.biz.chat.adapter.item.ReceivedMsgChatItem;
import cn.brivovia.im.biz.chat.pojo.ChatMessage;

/**
 * A tap on the selection area of a row in selection mode selects or deselects its message.
 */
public final class CheckBoxContainerClickListener implements View.OnClickListener {
    final ReceivedMsgChatItem item;
    final ChatMessage message;
    final ReceivedMsgChatItem.ReceivedMsgViewHolder holder;

    public CheckBoxContainerClickListener(ReceivedMsgChatItem item, ChatMessage message, ReceivedMsgChatItem.ReceivedMsgViewHolder holder) {
        this.item = item;
        this.message = message;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        SelectionToggle.toggle(message, holder.checkBox, false);
    }
}
