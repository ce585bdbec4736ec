/*
 * Handles the result of a nickname change request for the edit screen. Both callbacks dismiss the
 * loading dialog first, and view changes happen only while the fragment is still added and has an
 * activity. On failure the nickname field is reset to the stored user name. On success the stored
 * name changes only when the server reports an audit status of 1.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.sns.user.homepage.pages.UserInfoEditFragment;
import cn.brivovia.sns.user.info.model.pojo.NickNameResult;

public final class NickNameRequestListener implements RequestManager.RequestListener {
    final UserInfoEditFragment editFragment;

    public NickNameRequestListener(UserInfoEditFragment fragment) {
        this.editFragment = fragment;
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int i, int i2, String str) {
        UiHelper.dismissDialogSafely(UserInfoEditFragment.getLoadingDialog(this.editFragment));
        ToastUtil3.showToast(R.string.sns_nick_name_request_toast_2);
        if (this.editFragment.isAdded() && this.editFragment.getActivity() != null) {
            UserInfoEditFragment.getNickNameText(this.editFragment).setText(UserInfoEditFragment.getHomePageInfo(this.editFragment).userBasicInfo.userName);
        }
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        UiHelper.dismissDialogSafely(UserInfoEditFragment.getLoadingDialog(this.editFragment));
        if (this.editFragment.isAdded() && this.editFragment.getActivity() != null) {
            if (bundle != null) {
                // Response code 5000420 shows the sign-change toast and reveals the photo arrow,
                // and the nickname result is not read.
                if (bundle.getInt("response_code") == 5000420) {
                    ToastUtil3.showToastText(this.editFragment.getString(R.string.sns_change_sign_request_toast));
                    UserInfoEditFragment.getPhotoArrow(this.editFragment).setVisibility(View.VISIBLE);
                } else {
                    // The class loader must be set before getParcelable so the NickNameResult
                    // class can be found when the bundle is unparcelled.
                    bundle.setClassLoader(NickNameResult.class.getClassLoader());
                    NickNameResult nickNameResult = (NickNameResult) bundle.getParcelable("user_name");
                    // Status 1 stores the returned name. A missing result, or any status other
                    // than 0 or 1, reverts the field. Status 0 keeps the typed text and leaves the
                    // stored name unchanged.
                    if (nickNameResult != null && nickNameResult.auditStatus == 1) {
                        UserInfoEditFragment.getHomePageInfo(this.editFragment).userBasicInfo.userName = nickNameResult.userName;
                        ToastUtil3.showToast(R.string.guild_apply_modify_guild_name_toast);
                    } else if (nickNameResult == null || nickNameResult.auditStatus != 0) {
                        ToastUtil3.showToastText(this.editFragment.getString(R.string.sns_nick_name_request_toast));
                        UserInfoEditFragment.getNickNameText(this.editFragment).setText(UserInfoEditFragment.getHomePageInfo(this.editFragment).userBasicInfo.userName);
                    } else {
                        ToastUtil3.showToastText(this.editFragment.getString(R.string.sns_nick_name_request_toast_3));
                    }
                }
                // Sent for every non-null bundle, whichever branch ran above.
                UserInfoEditFragment.sendEditInfoNotification(this.editFragment);
                return;
            }
            // A null bundle is handled like a rejected change.
            ToastUtil3.showToastText(this.editFragment.getString(R.string.sns_nick_name_request_toast));
            UserInfoEditFragment.getNickNameText(this.editFragment).setText(UserInfoEditFragment.getHomePageInfo(this.editFragment).userBasicInfo.userName);
        }
    }
}
