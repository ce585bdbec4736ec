/*
 * Cancel handler for the group name edit dialog. It hides the soft keyboard, using the EditText's
 * window token and the fragment's activity.
 */
package unnamed;

import android.widget.EditText;

import cn.brivovia.im.biz.group.fragment.GroupManageFragment;

public final class GroupManageNameCancelListener implements CustomDialog.DialogListener {
    final GroupManageFragment fragment;
    final EditText input;

    public GroupManageNameCancelListener(GroupManageFragment groupManageFragment, EditText editText) {
        this.fragment = groupManageFragment;
        this.input = editText;
    }

    @Override
    public final void onCancel() {
        KeyboardUtil.hideSoftInput(this.fragment.getActivity(), this.input.getWindowToken());
    }
}
