package unnamed;

import android.net.Uri;

import cn.brivovia.guild.biz.home.fragment.ModuleEditFragment;

import java.util.ArrayList;

/**
 * Pictures chosen in the local album replace the module editor's gallery; the editor shows again.
 */
public final class ModuleAlbumResultTask implements Runnable {
    final ModuleEditFragment fragment;
    final ArrayList<Uri> uris;

    public ModuleAlbumResultTask(ModuleEditFragment fragment, ArrayList<Uri> uris) {
        this.fragment = fragment;
        this.uris = uris;
    }

    @Override
    public final void run() {
        if (!fragment.isAdded()) {
            return;
        }
        if (uris != null) {
            fragment.setImages(uris);
        }
        fragment.showEditor();
    }
}
