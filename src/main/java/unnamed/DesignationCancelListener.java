/*
 * Hides the soft keyboard opened for the designation text field when the designation dialog is
 * cancelled, using the owning handler's context and the field's window token.
 */
package unnamed;

import android.widget.EditText;

final class DesignationCancelListener implements CustomDialog.DialogListener {
    final MemberActionHandler owner;
    final EditText input;

    DesignationCancelListener(MemberActionHandler memberActionHandler, EditText editText) {
        owner = memberActionHandler;
        input = editText;
    }

    @Override
    public final void onCancel() {
        ToastUtil3.hideSoftInput(owner.context, input.getWindowToken());
    }
}
