/*
 * Handles the server reply to a join-permission change, dismissing the loading dialog on every
 * outcome. A result_state_code of 2000000 stores the chosen permission in the fragment's edited
 * info and refreshes the permission view. Any other code, or a request error, shows the failure
 * toast.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.im.biz.group.fragment.ArmyGroupManageFragment;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

public final class JoinPermissionRequestListener implements RequestManager.RequestListener {
    final ArmyGroupManageFragment fragment;

    final LoadingDialog loadingDialog;

    /**
     * The permission value chosen in the dialog, applied to the model only after the server
     * reports success.
     */
    final int permission;

    public JoinPermissionRequestListener(ArmyGroupManageFragment fragment, LoadingDialog loadingDialog, int permission) {
        this.fragment = fragment;
        this.loadingDialog = loadingDialog;
        this.permission = permission;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        if (loadingDialog != null) {
            loadingDialog.dismissWithAnimation();
        }

        if (bundle.getInt("result_state_code") == 2000000) {
            if (fragment.editedInfo != null) {
                fragment.editedInfo.joinPermission = permission;
            }

            ToastUtil3.showToast(R.string.modify_succeed);

            // Runs after the field is set, so the text built by editedInfo.getJoinPermission()
            // reflects the new permission; the view is left alone when either the view or
            // editedInfo is null.
            if (fragment.permissionView != null && fragment.editedInfo != null) {
                fragment.permissionView.setText(fragment.editedInfo.getJoinPermission());
            }
        } else {
            ToastUtil3.showToast(R.string.modify_failed);
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int flag, int errorCode, String errorMsg) {
        if (loadingDialog != null) {
            loadingDialog.dismissWithAnimation();
        }

        ToastUtil3.showToast(R.string.modify_failed);
    }
}
