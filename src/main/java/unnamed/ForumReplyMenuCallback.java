/*
 * Intercepts the gallery menu's add action for the reply form. It opens the album through the
 * fragment and always returns true to the GalleryMenuFragment.
 */
package unnamed;

import cn.brivovia.gamemanager.forum.fragment.ForumReplyFragment;
import cn.brivovia.gamemanager.forum.fragment.GalleryMenuFragment;

public final class ForumReplyMenuCallback implements GalleryMenuFragment.AddInterceptor {
    final ForumReplyFragment fragment;

    public ForumReplyMenuCallback(ForumReplyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean interceptAdd() {
        ForumReplyFragment.openAlbum(this.fragment);
        return true;
    }
}
