package unnamed;

import cn.brivovia.im.core.model.conversation.ConversationInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The conversations of the store that pass the predicate. While an observer is set,
 * each change in the store reloads the list and tells the observer.
 */
public final class DataSource extends ConversationList implements ConversationStore.ConversationChangeListener {
    private final ConversationStore store;
    private final ConversationPredicate<ConversationInfo> predicate;
    private DataObserver observer;

    DataSource(ConversationStore store, ConversationPredicate<ConversationInfo> predicate) {
        super(new ArrayList<ConversationInfo>());
        this.store = store;
        this.predicate = predicate;
        reload();
    }

    /** Loads the main list (assembler 0) again, with the conversations that pass the predicate. */
    public final synchronized void reload() {
        List<ConversationInfo> all = store == null ? new ArrayList<ConversationInfo>() : store.getConversations(0);
        clear();
        for (ConversationInfo info : all) {
            if (predicate == null || predicate.shouldFilter(info)) {
                add(info);
            }
        }
    }

    public final void setObserver(DataObserver observer) {
        this.observer = observer;
        if (store != null) {
            if (observer != null) {
                store.addListener(this);
                // A change stored after the first load, before the listener was added, shows too.
                reload();
                observer.onDataChanged(this);
            } else {
                store.removeListener(this);
            }
        }
    }

    @Override
    public final void onConversationChanged(ConversationInfo info) {
        reload();
        DataObserver current = observer;
        if (current != null) {
            current.onDataChanged(this);
        }
    }
}
