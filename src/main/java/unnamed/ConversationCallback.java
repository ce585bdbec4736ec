package unnamed;

import cn.brivovia.im.biz.friend.fragment.ChatFriendDetailFragment;
import cn.brivovia.im.core.model.conversation.ConversationInfo;

/**
 * Receives the stored conversation with the friend of ChatFriendDetailFragment: the page keeps
 * it, and its sticky switch shows the conversation's flag 4.
 */
public final class ConversationCallback implements ChatDataHub.ConversationListener {
    final ChatFriendDetailFragment fragment;

    public ConversationCallback(ChatFriendDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onConversationLoaded(ConversationInfo info) {
        ChatFriendDetailFragment.setConversationInfo(fragment, info);
        if (info != null && ChatFriendDetailFragment.getStickyToggle(fragment) != null) {
            ChatFriendDetailFragment.getStickyToggle(fragment).setChecked(info.hasFlag(4));
        }
    }
}
