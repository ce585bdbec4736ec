package unnamed;

import android.content.Context;

import cn.brivovia.im.biz.chat.pojo.ChatMessage;

/**
 * Prepares a chat message of the floating window for sending: the message goes on once its
 * content is in place (a voice message carries its recording in its content).
 */
public final class ChatMessageHelper {

    private ChatMessageHelper() {
    }

    public static void handleMessage(Context context, ChatMessage message, MessageCallback callback) {
        if (callback == null) {
            return;
        }
        if (message.getContent() == null) {
            callback.onMessageFailed(message, -1, null);
        } else {
            callback.onMessageReady(message);
        }
    }
}
