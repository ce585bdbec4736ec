package unnamed;

import android.widget.EditText;

import cn.brivovia.im.biz.group.fragment.GroupInfoFragment;

/**
 * Confirming the card name dialog of a group saves the typed name as the user's card in the group.
 */
public final class CardNameConfirmCallback implements CustomDialog.OnConfirmListener {
    final GroupInfoFragment fragment;
    final EditText input;

    public CardNameConfirmCallback(GroupInfoFragment fragment, EditText input) {
        this.fragment = fragment;
        this.input = input;
    }

    @Override
    public final void onConfirm() {
        KeyboardUtil.hideKeyboard(GroupInfoFragment.getHostActivity(this.fragment), this.input.getWindowToken());
        GroupInfoFragment.updateCardName(this.fragment, this.input.getText().toString().trim());
    }
}
