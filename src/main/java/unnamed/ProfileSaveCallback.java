/*
 * Handles the result of the combined save-profile request, checking only the first entry of the
 * result list. A success code hands control on to the avatar upload and leaves the progress dialog
 * open for that step. Any other outcome closes the dialog and shows a toast.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.network.net.widget.CombineRequestResult;
import cn.brivovia.sns.user.info.UserProfileFillFragment;

import java.util.ArrayList;

/**
 * The name was checked (the combined save-profile call): on success the avatar is uploaded and the
 * whole profile submitted; otherwise the code's message is shown.
 */
public final class ProfileSaveCallback implements RequestManager.RequestListener {
    final UserProfileFillFragment fragment;

    public ProfileSaveCallback(UserProfileFillFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle data) {
        // The class loader has to be set before the list is read, or the bundle can't unmarshal
        // the CombineRequestResult parcelables.
        data.setClassLoader(CombineRequestResult.class.getClassLoader());
        ArrayList<CombineRequestResult> results = data.getParcelableArrayList("result");
        CombineRequestResult result = results != null && !results.isEmpty() ? results.get(0) : null;
        if (result != null && ApiResponse.isSuccess(result.requestResult.code)) {
            UserProfileFillFragment.uploadAvatar(fragment);
            return;
        }
        UiHelper.dismissDialogSafely(UserProfileFillFragment.getProgressDialog(fragment));
        // The message is looked up from the code first, and the server's own msg is used only if
        // that lookup is empty. With no result at all, the toast gets null.
        String message = result != null ? ErrorMessageResolver.resolve(UserProfileFillFragment.getClientApplication(fragment), result.requestResult.code) : null;
        if (TextUtils.isEmpty(message) && result != null) {
            message = result.requestResult.msg;
        }
        ToastUtil3.showToast(message);
    }

    @Override
    public final void onRequestError(Request request, Bundle data, int errorCode, int errorType, String message) {
        UiHelper.dismissDialogSafely(UserProfileFillFragment.getProgressDialog(fragment));
        ToastUtil3.showToast(ErrorMessageResolver.resolve(UserProfileFillFragment.getClientApplication(fragment), errorCode));
    }
}
