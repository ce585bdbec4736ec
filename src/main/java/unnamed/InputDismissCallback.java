/*
 * Hides the soft keyboard for the rename input when the custom dialog asks for it, using the
 * fragment's activity and the input's window token.
 */
package unnamed;

import android.widget.EditText;

import cn.brivovia.im.biz.group.fragment.ArmyGroupManageFragment;

public final class InputDismissCallback implements CustomDialog.DialogListener {
    final ArmyGroupManageFragment fragment;

    final EditText inputView;

    public InputDismissCallback(ArmyGroupManageFragment fragment, EditText inputView) {
        this.fragment = fragment;
        this.inputView = inputView;
    }

    @Override
    public final void onHideKeyboard() {
        KeyboardUtil.hideSoftInput(fragment.getActivity(), inputView.getWindowToken());
    }

}
