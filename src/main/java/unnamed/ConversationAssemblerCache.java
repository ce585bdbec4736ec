package unnamed;

import cn.brivovia.im.core.model.conversation.ConversationInfo;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The entries that stand for assembled lists on the main conversation list (for example the
 * messages of users one does not follow): the entry of each assembler id, the time up to which it
 * was read, and which assembled lists are open on screen.
 */
public final class ConversationAssemblerCache {

    public final Map<Integer, ConversationInfo> conversations = new HashMap<Integer, ConversationInfo>();
    public final Map<Integer, Long> clearReadTimes = new HashMap<Integer, Long>();
    final Set<Integer> visibleAssemblers = new HashSet<Integer>();
    private final ConversationStore store;

    ConversationAssemblerCache(ConversationStore store) {
        this.store = store;
    }

    public final void notifyConversationChanged(ConversationInfo info) {
        conversations.put((int) info.getTargetId(), info);
        store.notifyChanged(info);
    }

    final void setVisible(int assemblerId, boolean visible) {
        if (visible) {
            visibleAssemblers.add(assemblerId);
        } else {
            visibleAssemblers.remove(assemblerId);
        }
    }

    public final boolean isVisible(int assemblerId) {
        return visibleAssemblers.contains(assemblerId);
    }
}
