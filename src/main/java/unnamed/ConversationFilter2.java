package unnamed;

import cn.brivovia.im.core.model.conversation.ConversationInfo;

final class ConversationFilter2 implements ConversationPredicate<ConversationInfo> {

    final ConversationListView owner;

    ConversationFilter2(ConversationListView owner) {
        this.owner = owner;
    }

    @Override
    public final boolean shouldFilter(ConversationInfo item) {
        // Returns true for every conversation that is not a public-account conversation.
        return !item.isPublicAccoutConv();
    }
}
