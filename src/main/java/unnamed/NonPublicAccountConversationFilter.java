/*
 * A conversation predicate that is true exactly when a conversation is not a public-account
 * conversation.
 */
package unnamed;

import cn.brivovia.im.core.model.conversation.ConversationInfo;

final class NonPublicAccountConversationFilter implements ConversationPredicate<ConversationInfo> {

    final ConversationListView owner;

    NonPublicAccountConversationFilter(ConversationListView owner) {
        this.owner = owner;
    }

    @Override
    public final boolean shouldFilter(ConversationInfo item) {
        return !item.isPublicAccoutConv();
    }
}
