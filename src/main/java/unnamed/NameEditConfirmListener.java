package unnamed;

import android.widget.EditText;

import cn.brivovia.guild.biz.management.armygroup.EditArmyGroupFragment;
import cn.brivovia.guild.biz.management.armygroup.GroupNameUpdateListener;

/**
 * The rename dialog's confirm: a name that is not empty becomes the group's new name, sent once the
 * guild id is known; an empty one is refused.
 */
public final class NameEditConfirmListener implements CustomDialog.OnConfirmListener {
    public final EditArmyGroupFragment fragment;
    final EditText editText;

    public NameEditConfirmListener(EditArmyGroupFragment fragment, EditText editText) {
        this.fragment = fragment;
        this.editText = editText;
    }

    @Override
    public void onConfirm() {
        ToastUtil3.hideSoftInput(fragment.getActivity(), editText.getWindowToken());
        String name = editText.getText().toString().trim();
        if (StringUtil.isEmpty(name)) {
            ToastUtil3.showToastRes(R.string.guild_army_group_name_empty);
            return;
        }
        EditArmyGroupFragment.setGroupName(fragment, name);
        EditArmyGroupFragment.showLoadingDialog(fragment);
        fragment.sendMessageForResult("guild_info_get_id", null, new GroupNameUpdateListener(this));
    }
}
