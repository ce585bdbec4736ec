/*
 * Runs on the UI thread after compression. It maps the original URI to the compressed file's URI,
 * adds that file's byte length to the running total, and then syncs the gallery size with the new
 * total.
 */
package unnamed;

import android.net.Uri;

import cn.brivovia.gamemanager.forum.fragment.ForumEditFragment;

import java.io.File;

final class CompressResultTask implements Runnable {
    final CompressImageTask parent;
    final Uri uri;

    CompressResultTask(CompressImageTask parent, Uri uri) {
        this.parent = parent;
        this.uri = uri;
    }

    @Override
    public final void run() {
        Logger.log("end image compress: " + this.uri.getPath(), new Object[0]);
        ForumEditFragment.getImageUriMap(parent.fragment).put(parent.uri, this.uri);
        ForumEditFragment.addTotalSize(parent.fragment, new File(this.uri.getPath()).length());
        ForumEditFragment.syncGallerySize(parent.fragment, ForumEditFragment.getTotalSize(parent.fragment));
    }
}
