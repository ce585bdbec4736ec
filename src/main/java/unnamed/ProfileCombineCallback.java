package unnamed;

import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.sns.user.info.UserProfileFillFragment;

/**
 * The whole profile was submitted: the page closes, telling the caller it was filled
 * ("result" true) and the other pages that the user's info changed.
 */
public final class ProfileCombineCallback implements RequestManager.RequestListener {
    final UserProfileFillFragment fragment;

    public ProfileCombineCallback(UserProfileFillFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle data) {
        UiHelper.dismissDialogSafely(UserProfileFillFragment.getProgressDialog(fragment));
        UserProfileFillFragment.markAvatarChanged(fragment);
        fragment.sendNotification("base_biz_user_home_page_info_change", new Bundle());
        fragment.onBackPressed();
    }

    @Override
    public final void onRequestError(Request request, Bundle data, int errorCode, int errorType, String message) {
        UiHelper.dismissDialogSafely(UserProfileFillFragment.getProgressDialog(fragment));
        ToastUtil3.showToast(ErrorMessageResolver.resolve(UserProfileFillFragment.getClientApplication(fragment), errorCode));
    }
}
