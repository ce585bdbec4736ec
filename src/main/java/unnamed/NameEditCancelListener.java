/*
 * Hides the soft keyboard when the rename dialog's cancel button is pressed. The field's text is
 * neither read nor cleared.
 */
package unnamed;

import android.widget.EditText;

import cn.brivovia.guild.biz.management.armygroup.EditArmyGroupFragment;

/** The rename dialog's cancel: the keyboard closes and the name stays. */
public final class NameEditCancelListener implements CustomDialog.OnConfirmListener {
    final EditArmyGroupFragment fragment;
    final EditText editText;

    public NameEditCancelListener(EditArmyGroupFragment fragment, EditText editText) {
        this.fragment = fragment;
        this.editText = editText;
    }

    @Override
    public void onConfirm() {
        // Passes the field's window token and the fragment's activity to hide the keyboard;
        // nothing is sent and no group state changes.
        ToastUtil3.hideSoftInput(fragment.getActivity(), editText.getWindowToken());
    }
}
