package unnamed;

import cn.brivovia.im.push.model.message.MessageInfo;

/**
 * The message module as the chat pages reach it: deleting a stored message.
 */
public final class MessageModule {
    private MessageModule() {
    }

    /** Told once a message is deleted. */
    public interface DeleteCallback {
        void onDeleted(MessageInfo message);
    }

    /** Access to the open message hub's messages. */
    public static final class Service {
        private Service() {
        }

        public static MessageManager getMessageManager() {
            return new MessageManager();
        }
    }

    /** Deletes messages from the hub's store, off the main thread; the callback hears on it. */
    public static final class MessageManager {
        public final void deleteMessage(final MessageInfo message, final DeleteCallback callback) {
            final ChatDataHub hub = ChatDataHub.Factory.getInstance();
            if (hub == null) {
                return;
            }
            hub.requestQueue.submit(0, new Runnable() {
                @Override
                public void run() {
                    hub.deleteMessage(message);
                    hub.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onDeleted(message);
                        }
                    });
                }
            });
        }
    }
}
