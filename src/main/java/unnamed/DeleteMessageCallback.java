/*
 * After the message store reports a deletion, drops the same message from the chat view's adapter
 * list and redraws the list.
 */
package unnamed;

import cn.brivovia.im.biz.chat.pojo.ChatMessage;
import cn.brivovia.im.push.model.message.MessageInfo;

/**
 * A message deleted from the store leaves the chat's list.
 */
public final class DeleteMessageCallback implements MessageModule.DeleteCallback {
    final ChatView chatView;
    final ChatMessage message;

    public DeleteMessageCallback(ChatView chatView, ChatMessage message) {
        this.chatView = chatView;
        this.message = message;
    }

    @Override
    public final void onDeleted(MessageInfo deleted) {
        // The list redraws only when an adapter exists and actually held the message; remove
        // matches by equals, so a message already gone changes nothing.
        if (this.chatView.adapter != null && this.chatView.adapter.messages.remove(this.message)) {
            this.chatView.adapter.notifyDataSetChanged();
        }
    }
}
