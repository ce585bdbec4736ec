package unnamed;

import android.content.Context;
import android.net.Uri;

import cn.brivovia.im.biz.chat.pojo.ChatMessage;

import java.io.File;

/**
 * Uploads the file of a chat message (a recorded voice, upload type 4); once uploaded, the message
 * carries the file's url and the local file moves to where the voice cache looks for it.
 */
public final class FileSendHelper {

    /** Hears the end of an upload. */
    public interface DoneCallback {
        void onComplete();

        void onError();
    }

    private FileSendHelper() {
    }

    public static void uploadVoice(Context context, ChatMessage message, File file, int duration, DoneCallback doneCallback) {
        MessagePreviewParser.ParsedMessage parsed = new MessagePreviewParser.ParsedMessage(null, duration);
        new ImageCropper(new ChatFileUploadCallback(parsed, message, context, file, doneCallback)).upload(Uri.fromFile(file), 4);
    }
}
