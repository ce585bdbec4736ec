/*
 * Handles a choice in the ban-duration dialog on the member info screen. The chosen row sets a ban
 * length in seconds and a matching message. A group.member.setGaged request for the fragment's
 * group id and member ucid is then sent, and GroupMemberBanResultListener receives the reply
 * together with that message.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.brivovia.im.biz.group.fragment.GroupMemberInfoFragment;
import cn.brivovia.im.biz.group.fragment.GroupMemberBanResultListener;

public final class GroupMemberBanDialogListener implements AdapterView.OnItemClickListener {
    public final GroupMemberInfoFragment fragment;
    final Dialog dialog;

    public GroupMemberBanDialogListener(GroupMemberInfoFragment groupMemberInfoFragment, Dialog dialog) {
        this.fragment = groupMemberInfoFragment;
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        // The dialog is closed before the request is built, whichever row was picked.
        this.dialog.dismiss();
        // Any row other than 0, 1 or 2 leaves the duration at 0 and the message empty, and the
        // request is still sent.
        int i2 = 0;
        String str = "";
        // Rows 0, 1 and 2 give 300, 1800 and 10800 seconds. The numbers passed to the message
        // formats match these lengths: 300/60 = 5, 1800/60 = 30 and 10800/3600 = 3. The first two
        // use ban_msg and the third uses ban2_msg.
        switch (i) {
            case 0:
                i2 = 300;
                str = this.fragment.getString(R.string.group_member_info_ban_msg, new Object[]{Integer.valueOf(5)});
                break;
            case 1:
                i2 = 1800;
                str = this.fragment.getString(R.string.group_member_info_ban_msg, new Object[]{Integer.valueOf(30)});
                break;
            case 2:
                i2 = 10800;
                str = this.fragment.getString(R.string.group_member_info_ban2_msg, new Object[]{Integer.valueOf(3)});
                break;
        }
        Bundle bundle = new Bundle();
        bundle.putString("generic_url", "/api/group.member.setGaged");
        bundle.putLong("group_id", GroupMemberInfoFragment.getGroupId(this.fragment));
        bundle.putLong("ucid", GroupMemberInfoFragment.getUcid(this.fragment));
        // The success toast is off for this request, while the delete and quit actions turn it on.
        // The ban message goes to the result listener instead.
        bundle.putBoolean("show_toast_success", false);
        bundle.putLong("timeInSeconds", (long) i2);
        this.fragment.sendMessageForResult("im_group_ban_group_member", bundle, new GroupMemberBanResultListener(this, str));
    }
}
