/*
 * UI-thread half of reply image compression. It stores the original-to-compressed URI pair in the
 * fragment's map, adds the compressed file's length to the byte total, and then refreshes the
 * image size with that total.
 */
package unnamed;

import android.net.Uri;

import cn.brivovia.gamemanager.forum.fragment.ForumReplyFragment;

import java.io.File;

final class ForumReplyCompressResultTask implements Runnable {
    final ForumReplyCompressTask parent;
    final Uri uri;

    ForumReplyCompressResultTask(ForumReplyCompressTask parent, Uri uri) {
        this.parent = parent;
        this.uri = uri;
    }

    @Override
    public final void run() {
        Logger.log("end image compress: " + this.uri.getPath(), new Object[0]);
        ForumReplyFragment.getCompressedUris(this.parent.fragment).put(this.parent.uri, this.uri);
        ForumReplyFragment.addTotalImageBytes(this.parent.fragment, new File(this.uri.getPath()).length());
        ForumReplyFragment.refreshImageSize(this.parent.fragment, ForumReplyFragment.getTotalImageBytes(this.parent.fragment));
    }
}
