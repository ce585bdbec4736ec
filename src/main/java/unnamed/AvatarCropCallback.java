/*
 * Both outcomes work on the fragment through its static helpers: success may set a new avatar and
 * always submits the profile, failure closes the progress dialog and shows a toast.
 */
package unnamed;

import android.text.TextUtils;

import cn.brivovia.library.network.net.widget.RequestResult;
import cn.brivovia.library.network.net.widget.UploadResult;
import cn.brivovia.sns.user.info.UserProfileFillFragment;

/**
 * The cropped avatar was uploaded: its address becomes the profile's avatar and the profile is
 * submitted; a failed upload shows its message.
 */
public final class AvatarCropCallback implements ImageCropper.UploadCallback {
    final UserProfileFillFragment fragment;

    public AvatarCropCallback(UserProfileFillFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onUploadSuccess(UploadResult result) {
        // A null result or an empty url skips the avatar change but still submits, so the avatar
        // already set is kept.
        if (result != null && !TextUtils.isEmpty(result.url)) {
            UserProfileFillFragment.getGuideInfo(fragment).setCustomAvatar(result.url);
            UserProfileFillFragment.markAvatarChanged(fragment);
        }
        UserProfileFillFragment.submitProfile(fragment);
    }

    @Override
    public final void onUploadFailed(RequestResult result) {
        // No submit follows a failure, so the progress dialog is closed here; the server's message
        // wins, otherwise the code is turned into a text.
        UiHelper.dismissDialogSafely(UserProfileFillFragment.getProgressDialog(fragment));
        ToastUtil3.showToast(!TextUtils.isEmpty(result.msg) ? result.msg
                : ErrorMessageResolver.resolve(UserProfileFillFragment.getClientApplication(fragment), result.code));
    }
}
