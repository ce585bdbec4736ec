package unnamed;

import android.widget.EditText;

import cn.brivovia.im.biz.group.fragment.GroupManageFragment;

/**
 * Submitting the group name dialog saves the typed name, as its input callback does (an empty
 * name is refused).
 */
public final class GroupManageNameSubmitCallback implements CustomDialog.OnConfirmListener {
    final GroupManageNameInputCallback input;

    public GroupManageNameSubmitCallback(GroupManageFragment fragment, EditText editText) {
        this.input = new GroupManageNameInputCallback(fragment, editText);
    }

    @Override
    public final void onConfirm() {
        this.input.onConfirm();
    }
}
