/*
 * Background half of reply image compression. It compresses the picked image into the activity's
 * cache directory. When a file path comes back, it posts a ForumReplyCompressResultTask to the UI
 * thread; a null path posts nothing.
 */
package unnamed;

import android.net.Uri;

import cn.brivovia.gamemanager.forum.fragment.ForumReplyFragment;

import java.io.File;

public final class ForumReplyCompressTask implements Runnable {
    final ForumReplyFragment fragment;
    final Uri uri;

    public ForumReplyCompressTask(ForumReplyFragment fragment, Uri uri) {
        this.fragment = fragment;
        this.uri = uri;
    }

    @Override
    public final void run() {
        // The isAdded check skips all work once the fragment is detached, since getActivity()
        // would then return null.
        if (this.fragment.isAdded()) {
            Logger.log("start image compress in task: " + this.uri.getPath(), new Object[0]);
            File targetDir = CacheDirHelper.getCacheDir(this.fragment.getActivity());
            String compressedPath = CacheDirHelper.compressImage(this.fragment.getActivity(), this.uri,
                    targetDir, CacheDirHelper.compressOptions);
            if (compressedPath != null) {
                Uri compressedUri = Uri.fromFile(new File(compressedPath));
                TaskRunner.runOnUiThread(new ForumReplyCompressResultTask(this, compressedUri));
            }
        }
    }
}
