/*
 * Built with chained setters and queued as a Runnable. run reads every message of the conversation
 * named by targetType and targetId from the hub's MessageStore, keeps those whose content type is
 * 3, turns each into an ImageInfo and posts the list to the callback through the hub's main
 * handler.
 */
package unnamed;

import cn.brivovia.im.push.model.message.MessageInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A request the chat screens queue on the message hub: action type 3 reads the images of one
 * conversation from the message store, oldest first, and hands them to the callback on the main
 * thread.
 */
public final class MessageRequestBuilder implements Runnable {
    public static final String KEY_ACTION_TYPE = "action_type";
    static final int ACTION_LOAD_IMAGES = 3;
    static final int CONTENT_TYPE_IMAGE = 3;

    /** Gets the images of the conversation. */
    public interface Callback {
        void onResult(List<RichImageInfo.ImageInfo> images);
    }

    private int targetType;
    private long targetId;
    private int retryTimes;
    private int timeout;
    private Callback callback;
    private final Map<String, Object> extras = new HashMap<>();

    private MessageRequestBuilder() {
    }

    public static MessageRequestBuilder create() {
        return new MessageRequestBuilder();
    }

    public MessageRequestBuilder setTargetType(int targetType) {
        this.targetType = targetType;
        return this;
    }

    public MessageRequestBuilder setTargetId(long targetId) {
        this.targetId = targetId;
        return this;
    }

    public MessageRequestBuilder putExtra(String key, Object value) {
        this.extras.put(key, value);
        return this;
    }

    public MessageRequestBuilder setRetryTimes(int retryTimes) {
        this.retryTimes = retryTimes;
        return this;
    }

    public MessageRequestBuilder setTimeout(int timeout) {
        this.timeout = timeout;
        return this;
    }

    public MessageRequestBuilder setCallback(Callback callback) {
        this.callback = callback;
        return this;
    }

    @Override
    public void run() {
        Object action = this.extras.get(KEY_ACTION_TYPE);
        ChatDataHub hub = ChatDataHub.Factory.getInstance();
        // Nothing happens, and the callback is never called, when no hub is open, no callback is
        // set, or the "action_type" extra is missing, is not an Integer or is not 3.
        if (hub == null || this.callback == null || !(action instanceof Integer) || (Integer) action != ACTION_LOAD_IMAGES) {
            return;
        }
        final List<RichImageInfo.ImageInfo> images = new ArrayList<>();
        // fromIndex -1 starts at the newest message and count Integer.MAX_VALUE sets no practical
        // limit, so the whole conversation comes back oldest first; targetType serves as the
        // store's biz type.
        for (MessageInfo message : hub.messageStore.load(this.targetType, this.targetId, -1, Integer.MAX_VALUE)) {
            if (message.getContentType() == CONTENT_TYPE_IMAGE) {
                images.add(RichImageInfo.ImageInfo.parse(message.getContent()));
            }
        }
        // The callback is copied to a final local so the posted Runnable uses the one set when the
        // read ended.
        final Callback target = this.callback;
        hub.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                target.onResult(images);
            }
        });
    }
}
