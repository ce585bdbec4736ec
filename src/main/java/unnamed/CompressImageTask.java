/*
 * Compresses one picked image away from the UI thread. run() writes a compressed copy into the app
 * cache directory, then posts a CompressResultTask to the UI thread so that the fragment records
 * the result.
 */
package unnamed;

import android.net.Uri;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.forum.fragment.ForumEditFragment;

import java.io.File;

public final class CompressImageTask implements Runnable {
    final ForumEditFragment fragment;
    final Uri uri;

    public CompressImageTask(ForumEditFragment fragment, Uri uri) {
        this.fragment = fragment;
        this.uri = uri;
    }

    @Override
    public final void run() {
        Logger.log("start image compress in task: " + this.uri.getPath(), new Object[0]);
        File targetDir = CacheDirHelper.getCacheDir(BrivoViaClientApplication.getInstance());
        String compressedPath = CacheDirHelper.compressImage(BrivoViaClientApplication.getInstance(), this.uri, targetDir, CacheDirHelper.compressOptions);
        // A null path means compression gave no file. In that case no result task is posted, and
        // the fragment's URI map and total size stay as they were.
        if (compressedPath != null) {
            Uri compressedUri = Uri.fromFile(new File(compressedPath));
            TaskRunner.runOnUiThread(new CompressResultTask(this, compressedUri));
        }
    }
}
