/*
 * For each picture, finds or makes a compressed copy, reads its size, and queues an
 * ImageUploadTask tagged with the picture's position, then starts the UploadQueue. The completion
 * callback sorts the results by that position and posts the submit. Editor calls that end the
 * flow, submit or fail, are posted with TaskRunner.runOnUiThread rather than made on the calling
 * thread.
 */
package unnamed;

import android.graphics.BitmapFactory;
import android.net.Uri;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.guild.biz.home.fragment.ModuleEditFragment;
import cn.brivovia.library.network.net.widget.UploadResult;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;

/**
 * Uploads the module editor's pictures (their compressed copies, compressing any not done yet) and
 * then submits the article with their urls, in the pictures' order, as a JSON array. A failed
 * upload closes the progress dialog with a toast; nothing is submitted.
 */
public final class ModuleImageUploadTask implements Runnable {
    final ModuleEditFragment fragment;
    final List<Uri> pictures;

    public ModuleImageUploadTask(ModuleEditFragment fragment, List<Uri> pictures) {
        this.fragment = fragment;
        // The list is copied so later changes by the caller cannot shift the positions used as
        // upload indexes.
        this.pictures = new ArrayList<Uri>(pictures);
    }

    @Override
    public final void run() {
        BrivoViaClientApplication app = BrivoViaClientApplication.getInstance();
        UploadQueue queue = new UploadQueue();
        for (int i = 0; i < pictures.size(); i++) {
            Uri source = pictures.get(i);
            Uri copy = ModuleEditFragment.getCompressedUri(fragment, source);
            // A picture the editor has not compressed yet is compressed now into the cache dir; if
            // that fails, the whole run stops before any upload starts.
            if (copy == null) {
                String path = CacheDirHelper.compressImage(app, source, CacheDirHelper.getCacheDir(app), CacheDirHelper.compressOptions);
                if (path == null) {
                    fail();
                    return;
                }
                copy = Uri.fromFile(new File(path));
            }
            PhotoInfo photo = new PhotoInfo(source);
            photo.thumbUri = copy;
            // The copy's width and height, not the source's, go with the upload.
            BitmapFactory.Options opt = BitmapFileWriter.decodeBounds(app, copy);
            photo.mediaType = 9;
            photo.width = opt.outWidth;
            photo.height = opt.outHeight;
            photo.title = "300";
            photo.path = "jpg";
            queue.addAction(new ImageUploadTask(photo, i));
        }
        // The callback is set before start so the queue has it when the uploads end.
        queue.callback = new UploadQueue.ProgressCallback() {
            @Override
            public void onProgress(boolean success, int count, int total) {
            }

            @Override
            public void onAllUploaded(boolean failed, List<UploadResult> results) {
                if (failed) {
                    fail();
                    return;
                }
                // Sorting by the index given at queue time puts the urls in the pictures' order
                // whatever order the results list has; e.g. results 2, 0, 1 become 0, 1, 2.
                List<UploadResult> sorted = new ArrayList<UploadResult>(results);
                Collections.sort(sorted, new Comparator<UploadResult>() {
                    @Override
                    public int compare(UploadResult a, UploadResult b) {
                        return a.index - b.index;
                    }
                });
                final JSONArray urls = new JSONArray();
                for (UploadResult result : sorted) {
                    urls.put(result.url);
                }
                TaskRunner.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ModuleEditFragment.submit(fragment, urls.toString());
                    }
                });
            }
        };
        queue.start();
    }

    /**
     * Closes the progress dialog and shows the image-format error toast, both posted to the UI
     * thread.
     */
    void fail() {
        TaskRunner.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                fragment.dismissProgress();
                ToastUtil3.showToast(R.string.guild_toast_happen_error_cannot_add_image_format);
            }
        });
    }
}
