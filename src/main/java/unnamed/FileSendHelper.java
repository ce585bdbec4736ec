package unnamed;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import cn.brivovia.im.biz.chat.pojo.ChatMessage;
import cn.brivovia.library.network.net.widget.RequestResult;
import cn.brivovia.library.network.net.widget.UploadResult;

import java.io.File;

/**
 * Uploads the file of a chat message: a recorded voice (upload type 4; once uploaded, the message
 * carries the file's url and the local file moves to where the voice cache looks for it), or a
 * picture (type 6 with its size and a thumbnail; the message then carries the uploaded url,
 * thumbnail and size, as the receiving side reads them).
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

    public static void uploadImage(Context context, final ChatMessage message, File file, final DoneCallback doneCallback) {
        final RichImageInfo.ImageInfo image = new RichImageInfo.ImageInfo(file.getPath());
        BitmapFactory.Options bounds = BitmapFileWriter.decodeBounds(context, Uri.fromFile(file));
        image.width = Math.max(bounds.outWidth, 0);
        image.height = Math.max(bounds.outHeight, 0);
        new ImageCropper(new ImageCropper.UploadCallback() {
            @Override
            public void onUploadSuccess(UploadResult result) {
                if (result == null || TextUtils.isEmpty(result.url)) {
                    doneCallback.onError();
                    return;
                }
                image.url = result.url;
                image.thumbUrl = TextUtils.isEmpty(result.thumbnailsUrl) ? result.url : result.thumbnailsUrl;
                message.setMessageContentInfo(image);
                message.setContent(image.toString());
                doneCallback.onComplete();
            }

            @Override
            public void onUploadFailure(RequestResult result) {
                doneCallback.onError();
            }
        }).upload(Uri.fromFile(file), 6, image.width, image.height, "120", "jpg");
    }
}
