package unnamed;

import android.view.View;

import cn.brivovia.im.biz.friend.fragment.ChatFriendDetailFragment;

/**
 * Tapping "clear chat" on a friend's chat settings deletes the messages of the chat with them.
 */
public final class ClearChatClickListener implements View.OnClickListener {
    final ChatFriendDetailFragment fragment;

    public ClearChatClickListener(ChatFriendDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        ChatDataHub hub = ChatDataHub.Factory.getInstance();
        if (hub == null || ChatFriendDetailFragment.getUserInfo(this.fragment) == null) {
            return;
        }
        hub.removeSession(ChatConstants.ChatType.SingleChat.value, ChatFriendDetailFragment.getUserInfo(this.fragment).getUcid());
        ToastUtil3.showRes(R.string.im_chat_cleared);
    }
}
