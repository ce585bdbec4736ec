package unnamed;

import cn.brivovia.gamemanager.forum.fragment.LocalAlbumFragment;

/** A folder chosen in the album: its name becomes the title and its pictures fill the grid. */
public final class AlbumSelectionListener {
    final LocalAlbumFragment fragment;

    public AlbumSelectionListener(LocalAlbumFragment fragment) {
        this.fragment = fragment;
    }

    public final void onFolderSelected(AlbumController.Folder folder) {
        fragment.setTitle(folder.name);
        LocalAlbumFragment.getImageChooser(fragment).loadImages();
    }
}
