package unnamed;

import cn.brivovia.im.biz.group.fragment.BaseGroupInfoFragment;

/**
 * Confirming the leave dialog of a group page leaves the group (through its quit page).
 */
public final class GroupQuitConfirmListener implements CustomDialog.OnConfirmListener {
    final BaseGroupInfoFragment fragment;

    public GroupQuitConfirmListener(BaseGroupInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onConfirm() {
        if (this.fragment.groupInfo != null) {
            this.fragment.quitGroup(this.fragment.groupInfo.groupId, 0L, this.fragment.groupInfo.groupType);
        }
    }
}
