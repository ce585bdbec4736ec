/*
 * Runs on a background thread after an upload succeeds. It renames the local file to the path
 * derived from the message URL, then signals completion.
 */
package unnamed;

import java.io.File;

final class FileMoveTask implements Runnable {
    final ChatFileUploadCallback callback;

    FileMoveTask(ChatFileUploadCallback chatFileUploadCallback) {
        this.callback = chatFileUploadCallback;
    }

    @Override
    public final void run() {
        String path = VoiceFileUtils.getVoiceFilePath(this.callback.context, this.callback.parsedMessage.url);
        if (this.callback.file.exists()) {
            this.callback.file.renameTo(new File(path));
        }
        // Completion is reported whether or not the file existed and was moved.
        if (this.callback.doneCallback != null) {
            this.callback.doneCallback.onComplete();
        }
    }
}
