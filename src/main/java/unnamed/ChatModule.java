package unnamed;

/**
 * The chat module as the group pages reach it: the open user's conversation store.
 */
public final class ChatModule {
    private ChatModule() {
    }

    /** Access to the stores of the open message hub. */
    public static final class ChatDataHub {
        private ChatDataHub() {
        }

        public static ConversationStore getConversationStore() {
            unnamed.ChatDataHub hub = unnamed.ChatDataHub.Factory.getInstance();
            return hub != null ? hub.conversationStore : null;
        }
    }
}
