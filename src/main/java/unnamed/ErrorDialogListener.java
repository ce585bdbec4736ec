/*
 * Handles the two buttons of the picture-error dialog shown while a post is being submitted.
 * Confirm abandons the submission and reports failure to the caller's callback. Cancel removes the
 * failing picture from the content and the path list, then runs the same compress-and-queue loop
 * as ImageUploadStarter on what remains. If no pictures are left, cancel sends the post directly.
 */
package unnamed;

import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import cn.brivovia.framework.BrivoViaClientApplication;

import java.io.File;
import java.util.List;

final class ErrorDialogListener implements ConfirmDialog.ConfirmDialogListener {
    final ErrorDialogTask runnable;

    ErrorDialogListener(ErrorDialogTask task) {
        this.runnable = task;
    }

    @Override
    public final void onConfirm(boolean fromtercept) {
        // Clearing removedCount drops the offset that maps list positions back to the placeholder
        // numbers in the content.
        this.runnable.task.removedCount = 0;
        if (this.runnable.task.callback != null) {
            this.runnable.task.callback.onFailed(0, null);
        }
    }

    // drops the failed picture from the content and the list, then processes the remaining pictures again
    @Override
    public final void onCancel(boolean fromtercept) {
        if (this.runnable.task.imagePaths != null && this.runnable.task.imagePaths.size() > 0) {
            // The placeholder number is the picture's original 1-based position: list index plus
            // pictures already removed, plus one. For example, index 1 after one earlier removal
            // gives placeholder 3.
            String eerrorstr = ForumTextUtils.wrapImgTag("" + ((this.runnable.index + this.runnable.task.removedCount) + 1));
            ForumSubmitter forumSubmitter = this.runnable.task;
            // Only a placeholder followed by a newline is stripped; one without a trailing newline
            // stays in the content.
            forumSubmitter.submit.content = forumSubmitter.submit.content.replace(eerrorstr + "\n", "");
            this.runnable.task.imagePaths.remove(this.runnable.index);
            ForumSubmitter forumSubmitter2 = this.runnable.task;
            forumSubmitter2.removedCount++;
        }
        List list_path = this.runnable.task.imagePaths;
        if (list_path == null || list_path.size() <= 0) {
            this.runnable.task.submitPost(this.runnable.task.submit, null);
            return;
        }
        // Indexes given to ImageUploadTask and showImageError are positions in the shortened list,
        // which is why removedCount is added back when numbering placeholders.
        for (int i = 0; i < list_path.size(); i++) {
            PhotoInfo photoinfo = new PhotoInfo(Uri.parse((String) list_path.get(i)));
            File bmpfile = BitmapFileWriter.createCacheDir(this.runnable.task.app);
            String copy_path = BitmapFileWriter.write(this.runnable.task.app, photoinfo.uri, bmpfile, BitmapFileWriter.format);
            if (TextUtils.isEmpty(copy_path)) {
                this.runnable.task.showImageError(i, this.runnable.task.app.getString(R.string.compress_pic_error));
                return;
            }
            Uri uri = Uri.fromFile(new File(copy_path));
            photoinfo.thumbUri = uri;
            BitmapFactory.Options opt = BitmapFileWriter.decodeBounds(BrivoViaClientApplication.getInstance(), uri);
            photoinfo.mediaType = 9;
            photoinfo.width = opt.outWidth;
            photoinfo.height = opt.outHeight;
            photoinfo.title = "300";
            photoinfo.path = "jpg";
            this.runnable.task.uploader.addAction(new ImageUploadTask(photoinfo, i));
        }
        this.runnable.task.uploader.callback = new UploadCallback(this.runnable.task);
        this.runnable.task.uploader.start();
    }
}
