/*
 * Handles the reply to a request that renames a group to groupName. Every outcome first dismisses
 * the loading dialog. A request error, a null bundle or a result_state_code other than 2000000
 * shows the rename-failure toast. On success the name is saved in the edited group info and a
 * success toast is shown. When the name view and edited info both exist, the view shows the new
 * name and a forced, broadcast group list reload is requested. A statistics event is recorded for
 * every success.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.im.biz.group.fragment.GroupManageFragment;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

public final class GroupManageNameUpdateCallback implements RequestManager.RequestListener {
    final GroupManageFragment fragment;
    final LoadingDialog loadingDialog;
    final String groupName;

    public GroupManageNameUpdateCallback(GroupManageFragment groupManageFragment, LoadingDialog loadingDialog, String str) {
        this.fragment = groupManageFragment;
        this.loadingDialog = loadingDialog;
        this.groupName = str;
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int i, int i2, String str) {
        if (this.loadingDialog != null) {
            this.loadingDialog.dismissWithAnimation();
        }
        ToastUtil3.show(R.string.crop_update_group_name_failure);
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        if (this.loadingDialog != null) {
            this.loadingDialog.dismissWithAnimation();
        }
        if (bundle == null) {
            ToastUtil3.show(R.string.crop_update_group_name_failure);
        } else if (bundle.getInt("result_state_code") == 2000000) {
            if (GroupManageFragment.getEditedGroupInfo(this.fragment) != null) {
                // The name is stored only if edited info exists; the success toast follows in
                // either case.
                GroupManageFragment.getEditedGroupInfo(this.fragment).groupName = this.groupName;
            }
            ToastUtil3.show(R.string.crop_update_group_name_success);
            // The view update and the group list reload share this guard, so without a name view
            // or edited info no reload is requested.
            if (!(this.fragment.groupNameText == null || GroupManageFragment.getEditedGroupInfo(this.fragment) == null)) {
                this.fragment.groupNameText.setText(this.groupName);
                ((ChatModule.ChatDataHub) null).getConversationStore().updateConversationInfo(ChatConstants.ChatType.GroupChat.value, GroupManageFragment.getGroupInfo(this.fragment).groupId, this.groupName, GroupManageFragment.getGroupInfo(this.fragment).groupLogoUrl);
                Bundle bundle2 = new Bundle();
                bundle2.putBoolean("force_fetch", true);
                bundle2.putBoolean("send_broadcast", true);
                this.fragment.sendMessage("im_group_request_load_group_list", bundle2);
            }
            // Recorded on every success, outside the view guard above.
            StatisticsTracker.getInstance().record("editgrpnamesuccess`imqgl_all`ptq`");
        } else {
            ToastUtil3.show(R.string.crop_update_group_name_failure);
        }
    }
}
