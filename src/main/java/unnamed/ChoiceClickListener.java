package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.forum.fragment.GalleryMenuFragment;

/** The "add picture" menu of the gallery: 0 takes a photo, 1 picks one from the album. */
public final class ChoiceClickListener implements OnItemActionListener {
    final GalleryMenuFragment fragment;

    public ChoiceClickListener(GalleryMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onOptionSelected(DialogFactory dialog, Object item, View view, int position) {
        dialog.dismiss();
        if (position == 0) {
            fragment.takePhoto();
        } else if (position == 1) {
            fragment.pickFromGallery();
        }
    }
}
