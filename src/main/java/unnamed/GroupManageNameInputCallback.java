/*
 * Confirm handler for the group name edit dialog. An empty entry shows an alert toast; otherwise
 * the text goes to the fragment's updateGroupName.
 */
package unnamed;

import android.text.TextUtils;
import android.widget.EditText;

import cn.brivovia.im.biz.group.fragment.GroupManageFragment;

public final class GroupManageNameInputCallback implements CustomDialog.OnConfirmListener {
    final GroupManageFragment fragment;
    final EditText input;

    public GroupManageNameInputCallback(GroupManageFragment groupManageFragment, EditText editText) {
        this.fragment = groupManageFragment;
        this.input = editText;
    }

    @Override
    public final void onConfirm() {
        // TextUtils.isEmpty treats both null and zero-length text as empty, so whitespace-only
        // text still goes through.
        if (TextUtils.isEmpty(this.input.getText())) {
            ToastUtil3.show(R.string.text_error_group_manage_alert_name_empty);
        } else {
            GroupManageFragment.updateGroupName(this.fragment, this.input.getText().toString());
        }
        // The keyboard is hidden on both branches, so confirming an empty name still closes it.
        KeyboardUtil.hideSoftInput(this.fragment.getActivity(), this.input.getWindowToken());
    }
}
