/*
 * Runs in the background after ForumSubmitter's constructor starts it. For each picture path it
 * writes a compressed cached copy and fills a PhotoInfo with that copy's size. It queues one
 * ImageUploadTask per picture, then starts the shared UploadQueue with an UploadCallback attached.
 */
package unnamed;

import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import cn.brivovia.framework.BrivoViaClientApplication;

import java.io.File;
import java.util.List;

final class ImageUploadStarter implements Runnable {
    final ForumSubmitter task;

    ImageUploadStarter(ForumSubmitter uploadTask) {
        this.task = uploadTask;
    }

    // compresses every picture and queues it for upload; without pictures the post is sent at once
    @Override
    public final void run() {
        List list_path = this.task.imagePaths;
        if (list_path == null || list_path.size() <= 0) {
            this.task.submitPost(this.task.submit, null);
            return;
        }
        for (int i = 0; i < list_path.size(); i++) {
            PhotoInfo photoinfo = new PhotoInfo(Uri.parse((String) list_path.get(i)));
            File bmpfile = BitmapFileWriter.createCacheDir(this.task.app);
            String copy_path = BitmapFileWriter.write(this.task.app, photoinfo.uri, bmpfile, BitmapFileWriter.format);
            // The first picture that fails to compress stops the loop and passes its list index to
            // the error dialog, and the queue is left unstarted.
            if (TextUtils.isEmpty(copy_path)) {
                this.task.showImageError(i, this.task.app.getString(R.string.compress_pic_error));
                return;
            }
            Uri uri = Uri.fromFile(new File(copy_path));
            photoinfo.thumbUri = uri;
            // Width and height are read from the compressed copy's uri, not from the source
            // picture.
            BitmapFactory.Options opt = BitmapFileWriter.decodeBounds(BrivoViaClientApplication.getInstance(), uri);
            photoinfo.mediaType = 9;
            photoinfo.width = opt.outWidth;
            photoinfo.height = opt.outHeight;
            photoinfo.title = "300";
            photoinfo.path = "jpg";
            this.task.uploader.addAction(new ImageUploadTask(photoinfo, i));
        }
        // The callback is attached only after every picture is queued, just before start.
        this.task.uploader.callback = new UploadCallback(this.task);
        this.task.uploader.start();
    }
}
