package unnamed;

import android.content.Context;

import cn.brivovia.im.biz.controller.ChatController;
import cn.brivovia.im.push.model.message.MessageInfo;

/**
 * The IM service as the floating window uses it: its chat sender prepares a message with the
 * given processor and then sends it through ChatController.
 */
public final class ImService {

    /** Gives the chat sender. */
    public interface Provider {
        ChatSender getChatSender();
    }

    /** Sends a chat message once its processor has prepared it. */
    public interface ChatSender {
        void sendMessage(MessageInfo message, MessageSendListener listener, MessageProcessor processor, String refer);
    }

    private ImService() {
    }

    public static Provider provider(final Context context) {
        return new Provider() {
            @Override
            public ChatSender getChatSender() {
                return new ChatSender() {
                    @Override
                    public void sendMessage(MessageInfo message, final MessageSendListener listener,
                            MessageProcessor processor, final String refer) {
                        MessageCallback send = new MessageCallback() {
                            @Override
                            public void onMessageReady(MessageInfo ready) {
                                ChatController.getInstance(context).sendMessage(ready, listener, refer);
                            }

                            @Override
                            public void onMessageFailed(MessageInfo failed, int code, String desc) {
                                if (listener != null) {
                                    listener.onMessageSendFailed(failed, code, desc);
                                }
                            }
                        };
                        if (processor == null) {
                            send.onMessageReady(message);
                        } else {
                            processor.preprocessMessage(message, send);
                        }
                    }
                };
            }
        };
    }
}
