/*
 * Handles the answer to the clear dialog of an assembled conversation list. Cancel does nothing.
 * Confirm deletes each conversation of the fragment's group through the chat data hub, empties the
 * group in place and hands the now empty list to the fragment's adapter.
 */
package unnamed;

import cn.brivovia.im.biz.conversation.fragment.AssembledConversationListFragment;
import cn.brivovia.im.core.model.conversation.ConversationInfo;

/**
 * Confirming the clear dialog of an assembled conversation list deletes its conversations.
 */
public final class ClearConversationsListener implements ConfirmDialog.ConfirmDialogListener {
    final AssembledConversationListFragment fragment;

    public ClearConversationsListener(AssembledConversationListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCancel(boolean hideCheckbox) {
    }

    @Override
    public final void onConfirm(boolean hideCheckbox) {
        ConversationList conversations = AssembledConversationListFragment.getConversationGroup(this.fragment);
        ChatDataHub hub = ChatDataHub.Factory.getInstance();
        // With no group or no hub, nothing is deleted and the list and adapter are left as they
        // are.
        if (conversations == null || hub == null) {
            return;
        }
        for (ConversationInfo info : conversations) {
            hub.deleteConversation(info);
        }
        // The group is cleared only after the loop has sent each deletion to the hub.
        conversations.clear();
        ConversationAdapter adapter = AssembledConversationListFragment.getConversationAdapter(this.fragment);
        if (adapter != null) {
            adapter.setConversations(conversations);
        }
    }
}
