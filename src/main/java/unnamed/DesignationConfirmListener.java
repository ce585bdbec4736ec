/*
 * Runs when the designation dialog is confirmed: it hides the keyboard, trims the typed text and
 * passes it with the stored member id to the handler's static designation request.
 */
package unnamed;

import android.widget.EditText;

final class DesignationConfirmListener implements CustomDialog.OnConfirmListener {
    final MemberActionHandler owner;
    final EditText input;
    final long ucId;

    DesignationConfirmListener(MemberActionHandler memberActionHandler, EditText editText, long j) {
        owner = memberActionHandler;
        input = editText;
        ucId = j;
    }

    @Override
    public final void onConfirm() {
        ToastUtil3.hideSoftInput(owner.context, input.getWindowToken());
        // Trimming turns a whitespace-only entry into an empty designation, for which the handler
        // shows a different loading message.
        String trim = input.getText().toString().trim();
        MemberActionHandler.setDesignation(owner, owner.guildId, ucId, trim);
    }
}
