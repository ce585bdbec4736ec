/*
 * Handles a row click in the join-permission picker. It closes the picker dialog, then asks the
 * fragment to update the group's join permission for the chosen row.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import cn.brivovia.im.biz.group.fragment.GroupManageFragment;

public final class GroupManageItemClickListener implements AdapterView.OnItemClickListener {
    final GroupManageFragment fragment;
    final Dialog dialog;

    public GroupManageItemClickListener(GroupManageFragment groupManageFragment, Dialog dialog) {
        this.fragment = groupManageFragment;
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        this.dialog.dismiss();
        // Adapter positions start at 0 and permission values at 1. Row 0 becomes permission 1, row
        // 1 becomes 2 and row 2 becomes 3, which are the values GroupManageJoinPermissionCallback
        // tracks.
        GroupManageFragment.updateJoinPermission(this.fragment, i + 1);
    }
}
