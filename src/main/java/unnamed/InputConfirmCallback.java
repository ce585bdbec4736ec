/*
 * Runs when the rename dialog is confirmed. Non-empty input is sent as the new group name for the
 * fragment's guild, empty input shows a toast, and the soft keyboard is hidden in both cases.
 */
package unnamed;

import android.text.TextUtils;
import android.widget.EditText;

import cn.brivovia.im.biz.group.fragment.ArmyGroupManageFragment;

public final class InputConfirmCallback implements CustomDialog.OnConfirmListener {
    final ArmyGroupManageFragment fragment;

    final EditText inputView;

    public InputConfirmCallback(ArmyGroupManageFragment fragment, EditText inputView) {
        this.fragment = fragment;
        this.inputView = inputView;
    }

    @Override
    public final void onConfirm() {
        // TextUtils.isEmpty checks only for null or zero length, so whitespace-only text is
        // accepted as a name.
        if (!TextUtils.isEmpty(inputView.getText())) {
            final String newName = inputView.getText().toString();
            final long guildId = ArmyGroupManageFragment.getGuildId(fragment);
            ArmyGroupManageFragment.updateGroupName(fragment, newName, guildId);
        } else {
            ToastUtil3.showToast(R.string.name_not_empty);
        }
        // Placed outside the if/else so the keyboard closes whether or not a rename was sent.
        KeyboardUtil.hideSoftInput(fragment.getActivity(), inputView.getWindowToken());
    }

}
