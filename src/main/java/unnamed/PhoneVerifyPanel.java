/*
 * Runs a phone-verification form: it wires a phone field, a code field, a send-code button and a
 * submit button found in a given view, and reports user actions to a Listener. A send request must
 * pass validation before onSendCode is called. The caller reports back through onCodeSent, which
 * starts a countdown that countdownSeconds and timerHandler share with CountdownHandler. Submit
 * passes the code and phone to onVerify, and the caller returns the outcome through
 * onVerifyResult; a phone already tied to an account opens a confirm dialog answered by
 * UcidDialogListener. listener must be assigned before any click or key event, because it is
 * called without a null check.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;

public final class PhoneVerifyPanel implements TextWatcher, View.OnClickListener, View.OnKeyListener {
    EditText codeInput;
    public Listener listener;
    public EditText phoneInput;
    BrivoViaClientApplication app = BrivoViaClientApplication.getInstance();
    public View rootView;
    private Button sendCodeButton;
    public Button submitButton;
    public TextView tipText;

    public interface Listener {
        void onCancelled();

        void onDialogConfirmed();

        void onSendCode();

        void onTransferConfirmed();

        void onVerify(String code, String phone);
    }

    /**
     * Registers this object as key listener on the phone field, as text watcher on both fields and
     * as click listener on both buttons; the view must contain these ids.
     */
    public PhoneVerifyPanel(View view) {
        this.rootView = view;
        this.phoneInput = (EditText) view.findViewById(R.id.phone_input);
        this.phoneInput.setOnKeyListener(this);
        this.phoneInput.setHint(R.string.guild_phone_hint);
        this.phoneInput.addTextChangedListener(this);
        this.codeInput = (EditText) view.findViewById(R.id.code_input);
        this.codeInput.addTextChangedListener(this);
        this.sendCodeButton = (Button) view.findViewById(R.id.btn_send);
        this.sendCodeButton.setOnClickListener(this);
        this.submitButton = (Button) view.findViewById(R.id.btn_submit);
        this.submitButton.setOnClickListener(this);
        this.tipText = (TextView) view.findViewById(R.id.guild_tip_view);
    }

    public final String getPhone() {
        return this.phoneInput.getText().toString().trim();
    }

    @Override
    public final void onClick(View view) {
        // Send goes through requestCode's checks. Submit records a tracking event and passes the
        // trimmed code, then the phone, to onVerify; afterTextChanged keeps the button disabled
        // while either field is empty.
        switch (view.getId()) {
            case R.id.btn_send:
                requestCode();
                return;
            case R.id.btn_submit:
                StatisticsTracker.getInstance().track("btn_checkphone", "gh_all");
                String code = this.codeInput.getText().toString().trim();
                String phone = this.phoneInput.getText().toString().trim();
                this.listener.onVerify(code, phone);
                return;
            default:
                return;
        }
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        switch (view.getId()) {
            case R.id.phone_input:
                // Enter key-down only. With repeat count 0, a held key sends only one request, and
                // returning true consumes the event.
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyEvent.getRepeatCount() == 0 && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    requestCode();
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    /**
     * Runs after edits to either field. Submit is enabled only when both trimmed values are
     * non-empty, so a phone of "  " keeps it disabled.
     */
    @Override
    public final void afterTextChanged(Editable editable) {
        int codeLength = this.codeInput.getText().toString().trim().length();
        int phoneLength = this.phoneInput.getText().toString().trim().length();
        this.submitButton.setEnabled(phoneLength > 0 && codeLength > 0);
    }

    /**
     * The checks run in order: phone format first, then network. Only when both pass is the send
     * button disabled and onSendCode called, and the button stays disabled until a failed
     * onCodeSent or the end of the countdown re-enables it.
     */
    private void requestCode() {
        String phone = this.phoneInput.getText().toString().trim();
        if (!PhoneUtils.isValidPhone(phone)) {
            ToastUtil3.showToast(R.string.guild_phone_input);
        } else if (!NetworkUtil.isNetworkAvailable(this.app.getApplicationContext())) {
            ToastUtil3.showToast(R.string.guild_other_network_error_msg);
        } else {
            this.sendCodeButton.setEnabled(false);
            this.listener.onSendCode();
        }
    }

    public final void onCodeSent(boolean success, int code, String message) {
        if (success) {
            // Resets to 60 and ticks at once. The first tick shows 59 and each later tick one
            // less, so the count reaches 0 after 59 more seconds, when updateCountdown stops the
            // loop and re-enables the button.
            this.countdownSeconds = 60;
            this.timerHandler.sendEmptyMessage(1);
            return;
        }
        showError(code, message, this.app.getString(R.string.guild_verify_send_failed));
        this.sendCodeButton.setEnabled(true);
        // A count of 0 clears any pending tick and restores the button's label and size.
        updateCountdown(0);
    }

    public final void onVerifyResult(boolean success, Bundle result, int code, String message) {
        // With hasVerified false a success toast is shown. With hasVerified true, a ucid of 0
        // (also what Bundle.getInt returns when the key is absent) shows a hint toast instead of
        // the dialog.
        if (success) {
            int ucid = result.getInt("ucid");
            if (result.getBoolean("hasVerified")) {
                if (ucid == 0) {
                    ToastUtil3.showToastWithIcon(this.app.getString(R.string.guild_phone_hint_info), R.drawable.tips_accessory_failed);
                    return;
                }
                String userName = result.getString("userName");
                DialogManager dialogManager = new DialogManager();
                Context context = this.rootView.getContext();
                UcidDialogListener ucidDialogListener = new UcidDialogListener(this, ucid);
                // setCancelable(false) keeps the dialog from being cancelled; its confirm and
                // cancel go to UcidDialogListener with this ucid.
                dialogManager.alertDialog = new ConfirmDialog(context, false);
                dialogManager.alertDialog.setTitle(context.getString(R.string.guild_transfer));
                StringBuffer content = new StringBuffer(context.getString(R.string.guild_transfer_dialog_content)).append(" <br />");
                // The account appears as userName(ucid) in a highlighted font inside the HTML
                // text; for example, the name A with ucid 42 gives A(42).
                content.append("<font color=#F99421>").append(userName + "(" + ucid + ")").append("</font> <br />")
                        .append(context.getString(R.string.guild_transfer_dialog_content2));
                dialogManager.alertDialog.setCancelable(false);
                dialogManager.alertDialog.setMessageHtml(content.toString());
                dialogManager.alertDialog.setConfirmText(context.getString(R.string.ok));
                dialogManager.alertDialog.setCancelText(context.getString(R.string.cancel));
                dialogManager.alertDialog.listener = ucidDialogListener;
                dialogManager.alertDialog.showWithOptions(true, false);
                // Called right after the dialog is shown, before the user has answered it.
                this.listener.onDialogConfirmed();
                return;
            }
            ToastUtil3.showToastWithIcon(this.app.getString(R.string.guild_phone_verified), R.drawable.tips_accessory_success);
            return;
        }
        showError(code, message, this.app.getString(R.string.guild_verify_failed));
    }

    private static void showError(int code, String message, String fallback) {
        // Shows the resolved text for this code and message when it is non-empty, otherwise the
        // caller's fallback string.
        String resolved = ErrorMessageResolver.resolve(code, message);
        if (TextUtils.isEmpty(resolved)) {
            resolved = fallback;
        }
        ToastUtil3.showToastWithIcon(resolved, R.drawable.tips_accessory_failed);
    }

    /**
     * Shared with CountdownHandler, which decrements it on each tick; onCodeSent sets it back to
     * 60.
     */
    int countdownSeconds = 60;
    /**
     * CountdownHandler uses Handler's no-argument constructor, so ticks run on the Looper of the
     * thread that builds this panel.
     */
    Handler timerHandler = new CountdownHandler(this);

    final void updateCountdown(int seconds) {
        // Zero or less ends the countdown: pending ticks are removed, and the button returns to
        // text size 14 with the send label. A positive value keeps the button disabled at size 12,
        // with the seconds shown in the countdown string.
        if (seconds <= 0) {
            this.timerHandler.removeMessages(1);
            this.sendCodeButton.setEnabled(true);
            this.sendCodeButton.setTextSize(14.0f);
            this.sendCodeButton.setText(R.string.guild_send_code);
            return;
        }
        this.sendCodeButton.setEnabled(false);
        this.sendCodeButton.setTextSize(12.0f);
        this.sendCodeButton.setText(this.app.getString(R.string.guild_count_down_highlight_text, new Object[]{Integer.valueOf(seconds)}));
    }

    /**
     * Only cancels pending ticks; the button stays disabled and keeps its countdown text.
     */
    public final void stopCountdown() {
        this.timerHandler.removeMessages(1);
    }
}
