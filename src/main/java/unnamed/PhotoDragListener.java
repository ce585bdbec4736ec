package unnamed;

import cn.brivovia.sns.user.homepage.pages.UserInfoEditFragment;

/**
 * A photo moved in the editor's grid: the album counts as changed and the cover label follows the
 * new first photo.
 */
public final class PhotoDragListener implements PhotoDragCallback {
    final UserInfoEditFragment fragment;

    public PhotoDragListener(UserInfoEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemMoved(int fromIndex, int toIndex) {
        UserInfoEditFragment.markPhotosChanged(fragment);
        UserInfoEditFragment.updateCoverPhotoLabel(fragment);
    }
}
