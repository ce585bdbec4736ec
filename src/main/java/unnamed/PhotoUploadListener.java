/*
 * Handles a photo upload for the edit screen. Failure dismisses the loading dialog and shows a
 * toast. Success, while the fragment is attached, appends a photo with the uploaded and thumbnail
 * URLs and refreshes the grid.
 */
package unnamed;

import cn.brivovia.library.network.net.widget.RequestResult;
import cn.brivovia.library.network.net.widget.UploadResult;
import cn.brivovia.sns.user.homepage.pages.UserInfoEditFragment;
import cn.brivovia.sns.user.info.model.pojo.UserPhoto;

public final class PhotoUploadListener implements ImageCropper.UploadCallback {
    final UserInfoEditFragment editFragment;

    public PhotoUploadListener(UserInfoEditFragment fragment) {
        this.editFragment = fragment;
    }

    @Override
    public final void onUploadFailed(RequestResult result) {
        UiHelper.dismissDialogSafely(UserInfoEditFragment.getLoadingDialog(this.editFragment));
        ToastUtil3.showToast(R.string.im_photo_upload_failed);
    }

    @Override
    public final void onUploadSuccess(UploadResult result) {
        if (this.editFragment.isAdded() && this.editFragment.getActivity() != null) {
            StatisticsTracker.getInstance().logAction("uploadphotosuccess", "bjzl_xxz");
            UserPhoto photo = new UserPhoto();
            // The thumbnail URL goes into thumbnailsUrl and the full URL into photoUrl.
            String url = result.thumbnailsUrl;
            photo.photoUrl = result.url;
            photo.thumbnailsUrl = url;
            UserInfoEditFragment.getPhotoList(this.editFragment).add(photo);
            UserInfoEditFragment.refreshPhotos(this.editFragment, false);
            // The photo list request is sent only when hasPhotoChanges reports a difference.
            if (UserInfoEditFragment.hasPhotoChanges(this.editFragment)) {
                UserInfoEditFragment.sendPhotoListRequest(this.editFragment);
            }
        }
    }
}
