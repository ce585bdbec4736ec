package unnamed;

import cn.brivovia.im.biz.group.fragment.BaseGroupInfoFragment;
import cn.brivovia.im.core.model.conversation.ConversationInfo;

/**
 * Receives the stored conversation of the group that BaseGroupInfoFragment shows; the page
 * keeps it to set its do-not-disturb flag later.
 */
public final class DisturbStateListener implements ChatDataHub.ConversationListener {
    final BaseGroupInfoFragment fragment;

    public DisturbStateListener(BaseGroupInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onConversationLoaded(ConversationInfo info) {
        BaseGroupInfoFragment.setConversation(fragment, info);
    }
}
