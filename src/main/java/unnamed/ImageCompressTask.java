package unnamed;

import android.net.Uri;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.guild.biz.home.fragment.ModuleEditFragment;

import java.io.File;

/**
 * Compresses one picture of the module editor on its compress thread; the copy and its size are
 * recorded on the main thread. A picture that can't be compressed is left out of the total.
 */
public final class ImageCompressTask implements Runnable {
    final ModuleEditFragment fragment;
    final Uri uri;

    public ImageCompressTask(ModuleEditFragment fragment, Uri uri) {
        this.fragment = fragment;
        this.uri = uri;
    }

    @Override
    public final void run() {
        File dir = CacheDirHelper.getCacheDir(BrivoViaClientApplication.getInstance());
        String path = CacheDirHelper.compressImage(BrivoViaClientApplication.getInstance(), uri, dir, CacheDirHelper.compressOptions);
        if (path != null) {
            final Uri compressed = Uri.fromFile(new File(path));
            TaskRunner.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ModuleEditFragment.onImageCompressed(fragment, uri, compressed);
                }
            });
        }
    }
}
