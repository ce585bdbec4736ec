package unnamed;

import android.content.Context;

import cn.brivovia.im.biz.chat.pojo.ChatMessage;

import java.io.File;

/**
 * Prepares a chat message for sending: a voice or image message whose content still names a file
 * on the device has the file uploaded first (FileSendHelper), so that it goes out with the
 * uploaded url; the message goes on once its content is in place.
 */
public final class ChatMessageHelper {

    private ChatMessageHelper() {
    }

    public static void handleMessage(Context context, final ChatMessage message, final MessageCallback callback) {
        if (callback == null) {
            return;
        }
        FileSendHelper.DoneCallback done = new FileSendHelper.DoneCallback() {
            @Override
            public void onComplete() {
                TaskRunner.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onMessageReady(message);
                    }
                });
            }

            @Override
            public void onError() {
                callback.onMessageFailed(message, -1, null);
            }
        };
        Object info = message.getMessageContentInfo();
        if (message.getContentType() == 2 && info instanceof MessagePreviewParser.ParsedMessage && isLocal(((MessagePreviewParser.ParsedMessage) info).url)) {
            MessagePreviewParser.ParsedMessage voice = (MessagePreviewParser.ParsedMessage) info;
            FileSendHelper.uploadVoice(context, message, new File(voice.url), voice.duration, done);
        } else if (message.getContentType() == 3 && info instanceof RichImageInfo.ImageInfo && isLocal(((RichImageInfo.ImageInfo) info).url)) {
            FileSendHelper.uploadImage(context, message, new File(((RichImageInfo.ImageInfo) info).localPath), done);
        } else if (message.getContent() == null) {
            callback.onMessageFailed(message, -1, null);
        } else {
            callback.onMessageReady(message);
        }
    }

    static boolean isLocal(String url) {
        return url != null && url.length() > 0 && !url.startsWith("http");
    }
}
