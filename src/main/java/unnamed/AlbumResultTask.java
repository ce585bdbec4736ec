package unnamed;

import android.net.Uri;

import java.util.ArrayList;

import cn.brivovia.gamemanager.forum.fragment.ForumEditFragment;

/**
 * Pictures chosen in the local album go into the thread's text at the cursor; the editor's bottom
 * panel, hidden while the album was open, shows again.
 */
public final class AlbumResultTask implements Runnable {
    final ForumEditFragment fragment;
    final ArrayList<Uri> uris;

    public AlbumResultTask(ForumEditFragment fragment, ArrayList<Uri> uris) {
        this.fragment = fragment;
        this.uris = uris;
    }

    @Override
    public final void run() {
        if (!fragment.isAdded()) {
            return;
        }
        if (uris != null && !uris.isEmpty()) {
            fragment.insertImages(uris);
        }
        fragment.onDismissed();
    }
}
