/*
 * Handles the reply to a request that sets whether a group is hidden, and keeps the fragment's
 * hidden toggle in step with the stored flag. Every outcome first dismisses the loading dialog, if
 * one was given. On success (result_state_code 2000000) the requested value is stored in the
 * edited group info. A request error, a null bundle or any other code shows a network error toast
 * and sets the toggle back from the stored isHiddenGroupId.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.im.biz.group.fragment.GroupManageFragment;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

public final class GroupManageHiddenCallback implements RequestManager.RequestListener {
    final LoadingDialog loadingDialog;
    final boolean hidden;
    final GroupManageFragment fragment;

    public GroupManageHiddenCallback(GroupManageFragment groupManageFragment, LoadingDialog loadingDialog, boolean z) {
        this.fragment = groupManageFragment;
        this.loadingDialog = loadingDialog;
        this.hidden = z;
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int i, int i2, String str) {
        if (this.loadingDialog != null) {
            this.loadingDialog.dismissWithAnimation();
        }
        ToastUtil3.show(R.string.network_error_tip);
        // The stored flag was not changed for this request, so reading it back puts the toggle at
        // the last saved value.
        if (!(this.fragment.hiddenToggle == null || GroupManageFragment.getEditedGroupInfo(this.fragment) == null)) {
            this.fragment.hiddenToggle.setChecked(GroupManageFragment.getEditedGroupInfo(this.fragment).isHiddenGroupId);
        }
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        if (this.loadingDialog != null) {
            this.loadingDialog.dismissWithAnimation();
        }
        if (bundle == null) {
            ToastUtil3.show(R.string.network_error_tip);
            if (!(this.fragment.hiddenToggle == null || GroupManageFragment.getEditedGroupInfo(this.fragment) == null)) {
                this.fragment.hiddenToggle.setChecked(GroupManageFragment.getEditedGroupInfo(this.fragment).isHiddenGroupId);
            }
        } else if (bundle.getInt("result_state_code") == 2000000) {
            if (GroupManageFragment.getEditedGroupInfo(this.fragment) != null) {
                // This is the only place the stored flag changes, so later failures revert the
                // toggle to this value.
                GroupManageFragment.getEditedGroupInfo(this.fragment).isHiddenGroupId = this.hidden;
            }
            ToastUtil3.show(R.string.submit_success);
        } else {
            ToastUtil3.show(R.string.network_error_tip);
            if (!(this.fragment.hiddenToggle == null || GroupManageFragment.getEditedGroupInfo(this.fragment) == null)) {
                this.fragment.hiddenToggle.setChecked(GroupManageFragment.getEditedGroupInfo(this.fragment).isHiddenGroupId);
            }
        }
    }
}
