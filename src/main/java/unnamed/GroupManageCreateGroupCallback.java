/*
 * Handles the reply to a request that sets a group's logo to logoUrl. Every outcome first closes
 * the fragment's loading dialog. A request error, a null bundle or any result_state_code other
 * than 2000000 only shows a network error toast. On success the URL is stored in the fragment's
 * edited group info and a success toast is shown. A forced, broadcast group list reload is then
 * requested, the logo view is redrawn, and a framework notification and a statistics event are
 * sent.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.im.biz.group.fragment.GroupManageFragment;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

public final class GroupManageCreateGroupCallback implements RequestManager.RequestListener {
    final GroupManageFragment fragment;
    final String logoUrl;

    public GroupManageCreateGroupCallback(GroupManageFragment groupManageFragment, String str) {
        this.fragment = groupManageFragment;
        this.logoUrl = str;
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int i, int i2, String str) {
        UiHelper.dismissDialogSafely(GroupManageFragment.getLoadingDialog(this.fragment));
        ToastUtil3.show(R.string.network_error_tip);
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        UiHelper.dismissDialogSafely(GroupManageFragment.getLoadingDialog(this.fragment));
        // A finished request without a result bundle is treated the same as a network error.
        if (bundle == null) {
            ToastUtil3.show(R.string.network_error_tip);
        } else if (bundle.getInt("result_state_code") == 2000000) {
            // The URL is written only if the fragment still holds edited group info; the toast and
            // the steps after it run either way.
            if (GroupManageFragment.getEditedGroupInfo(this.fragment) != null) {
                GroupManageFragment.getEditedGroupInfo(this.fragment).groupLogoUrl = this.logoUrl;
            }
            ToastUtil3.show(R.string.submit_success);
            ((ChatModule.ChatDataHub) null).getConversationStore().updateConversationInfo(ChatConstants.ChatType.GroupChat.value, GroupManageFragment.getGroupInfo(this.fragment).groupId, GroupManageFragment.getGroupInfo(this.fragment).groupName, this.logoUrl);
            // The group list reload goes out as a fragment message whose bundle has both
            // force_fetch and send_broadcast set to true.
            Bundle bundle2 = new Bundle();
            bundle2.putBoolean("send_broadcast", true);
            bundle2.putBoolean("force_fetch", true);
            this.fragment.sendMessage("im_group_request_load_group_list", bundle2);
            // The logo is redrawn only when the image view exists and edited info is present, with
            // pic_group_avatar passed as the default drawable.
            if (!(this.fragment.logoImage == null || GroupManageFragment.getEditedGroupInfo(this.fragment) == null)) {
                ImageDisplayHelper.displayImageResource(this.fragment.logoImage, this.logoUrl, R.drawable.pic_group_avatar);
            }
            FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain("pollen_create_group_and_update_group_logo"));
            StatisticsTracker.getInstance().record("editgrpavtsuccess`imqgl_all``");
        } else {
            ToastUtil3.show(R.string.network_error_tip);
        }
    }
}
