/*
 * Handles the server reply to a group rename, dismissing the loading dialog in both outcomes. Only
 * a result_state_code of 2000000 counts as success, and it writes the name captured at
 * construction into the fragment's edited info and name view. Any other code, or a request error,
 * shows the failure toast.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.im.biz.group.fragment.ArmyGroupManageFragment;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

public final class GroupNameRequestListener implements RequestManager.RequestListener {
    final ArmyGroupManageFragment fragment;

    final LoadingDialog loadingDialog;

    /**
     * The name the user entered; the reply bundle is read only for its state code, so the name is
     * taken from here.
     */
    final String newName;

    public GroupNameRequestListener(ArmyGroupManageFragment fragment, LoadingDialog loadingDialog, String newName) {
        this.fragment = fragment;
        this.loadingDialog = loadingDialog;
        this.newName = newName;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        // The dialog may be null, so both callbacks check before dismissing.
        if (loadingDialog != null) {
            loadingDialog.dismissWithAnimation();
        }

        int stateCode = bundle.getInt("result_state_code");
        if (stateCode == 2000000) {
            if (fragment.editedInfo != null) {
                fragment.editedInfo.groupName = newName;
            }

            ToastUtil3.showToast(R.string.modify_succeed);

            // The view is refreshed only when editedInfo is also present, so it is left unchanged
            // when there is no edited info.
            if (fragment.nameView != null && fragment.editedInfo != null) {
                fragment.nameView.setText(newName);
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
