package unnamed;

import cn.brivovia.im.core.model.conversation.ConversationInfo;

/** Makes the data sources of conversation lists. */
public final class DataSourceFactory {
    private DataSourceFactory() {
    }

    public static DataSource create(ConversationStore store, ConversationPredicate<ConversationInfo> predicate) {
        return new DataSource(store, predicate);
    }
}
