package unnamed;

import cn.brivovia.im.push.model.message.MessageInfo;

import java.util.List;

/**
 * Receives a page of stored messages that ChatDataHub.loadMessages read, oldest first.
 */
public interface MessageLoadCallback {
    void onMessagesLoaded(int type, long targetId, int loadIndex, int count, List<MessageInfo> messageInfoList);
}
