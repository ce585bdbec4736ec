package unnamed;

import android.view.View;

import cn.brivovia.sns.user.homepage.pages.UserInfoEditFragment;

/**
 * The add tile of the editor's photo grid: opens the picker and cropper for a new photo.
 */
public final class AddPhotoClickListener implements View.OnClickListener {
    final UserInfoEditFragment fragment;

    public AddPhotoClickListener(UserInfoEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        UserInfoEditFragment.openCropPickerFor(fragment);
    }
}
