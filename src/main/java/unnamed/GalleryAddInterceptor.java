package unnamed;

import cn.brivovia.gamemanager.forum.fragment.GalleryMenuFragment;
import cn.brivovia.guild.biz.home.fragment.ModuleEditFragment;

/**
 * The module editor picks pictures in the app's own album instead of the system picker.
 */
public final class GalleryAddInterceptor implements GalleryMenuFragment.AddInterceptor {
    final ModuleEditFragment fragment;

    public GalleryAddInterceptor(ModuleEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean interceptAdd() {
        ModuleEditFragment.openAlbum(fragment);
        return true;
    }
}
