package unnamed;

import cn.brivovia.im.core.model.conversation.ConversationInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The conversations of one assembled list, with the adapter that shows them while their page is
 * on screen.
 */
public class ConversationList extends ArrayList<ConversationInfo> {
    public ConversationAdapter adapter;

    public ConversationList(List<ConversationInfo> conversations) {
        super(conversations);
    }
}
