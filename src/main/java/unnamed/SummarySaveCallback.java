/*
 * Handles the reply to the summary save. The loading dialog is dismissed in every outcome. A
 * success code copies the edit box text into the edited group info, broadcasts that copy as
 * "im_group_update_info" and pops the page. Any other code, or a transport error, ends in a toast
 * and leaves the page open.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.im.biz.group.fragment.GroupEditSummaryFragment;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

/**
 * The answer to saving a group's summary: once saved, the edited copy takes the new text, the
 * group's pages are told, and the page closes; otherwise the server's reason is shown.
 */
public final class SummarySaveCallback implements RequestManager.RequestListener {
    final GroupEditSummaryFragment fragment;
    final LoadingDialog loadingDialog;

    public SummarySaveCallback(GroupEditSummaryFragment fragment, LoadingDialog loadingDialog) {
        this.fragment = fragment;
        this.loadingDialog = loadingDialog;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        this.loadingDialog.dismissWithAnimation();
        // Only this code counts as saved; for any other, the bundle's "msg" is shown if it has
        // one.
        if (bundle.getLong("code") != 2000000) {
            if (!TextUtils.isEmpty(bundle.getString("msg"))) {
                ToastUtil3.showText(bundle.getString("msg"));
            }
            return;
        }
        // The summary is read from the edit box when the reply arrives, not taken from the
        // request.
        GroupEditSummaryFragment.getEditedGroupInfo(this.fragment).summary =
                GroupEditSummaryFragment.getContentEdit(this.fragment).getText().toString();
        GroupEditSummaryFragment.setContentChanged(this.fragment);
        Bundle bundle2 = new Bundle();
        bundle2.putParcelable("baseGroupInfo", GroupEditSummaryFragment.getEditedGroupInfo(this.fragment));
        this.fragment.sendNotification("im_group_update_info", bundle2);
        this.fragment.popCurrentFragment();
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int errorCode, int errorType, String errorMessage) {
        this.loadingDialog.dismissWithAnimation();
        // The shown text is resolved from both the error code and the server's message.
        ToastUtil3.showText(ErrorMessageResolver.resolve(errorCode, errorMessage));
    }
}
