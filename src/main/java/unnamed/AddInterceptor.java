package unnamed;

import cn.brivovia.gamemanager.forum.fragment.ForumEditFragment;
import cn.brivovia.gamemanager.forum.fragment.GalleryMenuFragment;

/** The editor adds pictures through the local album, which places them in the text. */
public final class AddInterceptor implements GalleryMenuFragment.AddInterceptor {
    final ForumEditFragment fragment;

    public AddInterceptor(ForumEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean interceptAdd() {
        ForumEditFragment.openAlbumPicker(fragment);
        return true;
    }
}
