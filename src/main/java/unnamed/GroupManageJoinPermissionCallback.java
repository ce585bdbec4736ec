/*
 * Handles the reply to a request that changes a group's join permission to the value given at
 * construction. Every outcome first dismisses the loading dialog, if any. A request error, a null
 * bundle or a result_state_code other than 2000000 shows a network error toast and leaves the
 * stored permission untouched. On success the value is saved in the fragment's edited group info,
 * the permission label is refreshed, and a statistics event is recorded for the chosen value.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.im.biz.group.fragment.GroupManageFragment;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

public final class GroupManageJoinPermissionCallback implements RequestManager.RequestListener {
    final GroupManageFragment fragment;
    final LoadingDialog loadingDialog;
    final int joinPermission;

    public GroupManageJoinPermissionCallback(GroupManageFragment groupManageFragment, LoadingDialog loadingDialog, int i) {
        this.fragment = groupManageFragment;
        this.loadingDialog = loadingDialog;
        this.joinPermission = i;
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int i, int i2, String str) {
        if (this.loadingDialog != null) {
            this.loadingDialog.dismissWithAnimation();
        }
        ToastUtil3.show(R.string.network_error_tip);
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        if (this.loadingDialog != null) {
            this.loadingDialog.dismissWithAnimation();
        }
        if (bundle == null) {
            ToastUtil3.show(R.string.network_error_tip);
        } else if (bundle.getInt("result_state_code") == 2000000) {
            if (GroupManageFragment.getEditedGroupInfo(this.fragment) != null) {
                // Stored only when edited info exists; the success toast still shows if it is
                // missing.
                GroupManageFragment.getEditedGroupInfo(this.fragment).joinPermission = this.joinPermission;
            }
            ToastUtil3.show(R.string.submit_success);
            // The label is read back through getJoinPermission on the edited info that was just
            // updated, so it reflects the new value.
            if (!(this.fragment.joinPermissionText == null || GroupManageFragment.getEditedGroupInfo(this.fragment) == null)) {
                this.fragment.joinPermissionText.setText(GroupManageFragment.getEditedGroupInfo(this.fragment).getJoinPermission());
            }
            // Values 1, 2 and 3 each record their own statistics event. Any other value records
            // nothing. Every case returns because nothing follows the switch.
            switch (this.joinPermission) {
                case 1:
                    StatisticsTracker.getInstance().record("setgrpchklvlsuccess`imqgl_all`ptq`y");
                    return;
                case 2:
                    StatisticsTracker.getInstance().record("setgrpchklvlsuccess`imqgl_all`ptq`n");
                    return;
                case 3:
                    StatisticsTracker.getInstance().record("setgrpchklvlsuccess`imqgl_all`ptq`f");
                    return;
                default:
                    return;
            }
        } else {
            ToastUtil3.show(R.string.network_error_tip);
        }
    }
}
