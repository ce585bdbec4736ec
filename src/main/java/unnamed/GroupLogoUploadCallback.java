/*
 * Receives the outcome of a group logo image upload for a GroupManageFragment. A failure closes
 * the fragment's loading dialog and shows an upload-failure toast. A success hands the thumbnail
 * URL to the fragment's updateGroupSummary.
 */
package unnamed;

import android.text.TextUtils;

import cn.brivovia.im.biz.group.fragment.GroupManageFragment;
import cn.brivovia.library.network.net.widget.RequestResult;
import cn.brivovia.library.network.net.widget.UploadResult;

public final class GroupLogoUploadCallback implements ImageCropper.UploadCallback {
    final GroupManageFragment fragment;

    public GroupLogoUploadCallback(GroupManageFragment groupManageFragment) {
        this.fragment = groupManageFragment;
    }

    @Override
    public final void onUploadFailed(RequestResult requestResult) {
        UiHelper.dismissDialogSafely(GroupManageFragment.getLoadingDialog(this.fragment));
        ToastUtil3.show(R.string.crop_upload_avatar_failure);
    }

    @Override
    public final void onUploadSuccess(UploadResult uploadResult) {
        // A null result or an empty thumbnailsUrl is ignored, so on that path this callback sends
        // nothing and does not dismiss the loading dialog.
        if (uploadResult != null && !TextUtils.isEmpty(uploadResult.thumbnailsUrl)) {
            GroupManageFragment.updateGroupSummary(this.fragment, uploadResult.thumbnailsUrl);
        }
    }
}
