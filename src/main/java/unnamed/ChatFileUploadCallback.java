/*
 * Handles the result of uploading a chat file. On success it copies the returned URL into the
 * parsed message and writes that back into the chat message, then runs a FileMoveTask in the
 * background. On failure it logs the message and reports an error to the done callback. The fields
 * are package-visible finals because FileMoveTask reads them directly after the upload returns.
 */
package unnamed;

import android.content.Context;

import cn.brivovia.im.biz.chat.pojo.ChatMessage;
import cn.brivovia.library.network.net.widget.RequestResult;
import cn.brivovia.library.network.net.widget.UploadResult;

import java.io.File;

/**
 * 文件上传callback
 */
final class ChatFileUploadCallback implements ImageCropper.UploadCallback {
    final MessagePreviewParser.ParsedMessage parsedMessage;
    final ChatMessage chatMessage;
    final Context context;
    final File file;
    final FileSendHelper.DoneCallback doneCallback;

    ChatFileUploadCallback(MessagePreviewParser.ParsedMessage parsedMessage, ChatMessage chatMessage, Context context, File file, FileSendHelper.DoneCallback doneCallback) {
        this.parsedMessage = parsedMessage;
        this.chatMessage = chatMessage;
        this.context = context;
        this.file = file;
        this.doneCallback = doneCallback;
    }

    @Override
    public final void onUploadSuccess(UploadResult uploadResult) {
        if (uploadResult != null) {
            this.parsedMessage.url = uploadResult.url;
            this.chatMessage.updateMessageContentInfo(this.parsedMessage);

        } else {
            Logger.debug("UploadResult on call UploadFileRequest success is null!!! ");
        }
        // The move is scheduled even when the result is null, so FileMoveTask then works with
        // whatever URL the parsed message already held.
        TaskRunner.runInBackground(new FileMoveTask(this));
    }

    @Override
    public final void onUploadFailure(RequestResult requestResult) {
        Logger.debug("error in call UploadFileRequest: " + requestResult.msg);
        // The done callback is optional; with none, a failed upload is only logged.
        if (this.doneCallback != null) {
            this.doneCallback.onError();
        }
    }
}
