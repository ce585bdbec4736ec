/*
 * Shows a full-screen confirm dialog over a dimmed backdrop with a title, message, content area,
 * checkbox and cancel, confirm and close buttons. It reuses ConfirmDialog's listener interface.
 * One click listener serves all three buttons. Cancel and confirm notify the listener with whether
 * the checkbox is visible and checked, then dismiss the dialog. Close cancels the dialog without
 * calling that listener.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class SimpleConfirmDialog extends Dialog {
    public TextView message;
    /**
     * Read at click time; when null, cancel and confirm only dismiss.
     */
    public ConfirmDialog.ConfirmDialogListener listener = null;

    public Button cancelButton;

    public Button confirmButton;

    private Button closeButton;

    private CheckBox checkBox;

    public TextView title;
    public LinearLayout contentLayout;

    public SimpleConfirmDialog(Context context) {
        super(context, android.R.style.Theme_NoTitleBar);

        // ARGB colour with alpha 0x99, about 60% opaque black, which dims what lies behind the
        // dialog.
        getWindow().setBackgroundDrawable(new ColorDrawable(0x99000000));
        setContentView(R.layout.dialog_simple_confirm);

        checkBox = (CheckBox) findViewById(R.id.scripture_confirm_dialog_checkbox);
        title = (TextView) findViewById(R.id.scripture_confirm_dialog_title);

        SimpleConfirmDialogClickListener listener = new SimpleConfirmDialogClickListener();
        cancelButton = (Button) findViewById(R.id.scripture_confirm_dialog_cancelBt);
        cancelButton.setOnClickListener(listener);
        // The tag lets code that holds only a button view get back to this dialog.
        cancelButton.setTag(this);
        confirmButton = (Button) findViewById(R.id.scripture_confirm_dialog_confirmBt);
        confirmButton.setOnClickListener(listener);
        confirmButton.setTag(this);

        message = (TextView) findViewById(R.id.scripture_confirm_dialog_message);

        contentLayout = (LinearLayout) findViewById(R.id.scripture_confirm_dialog_content_layout);

        closeButton = (Button) findViewById(R.id.btn_close);
        // Unlike the other two buttons, the close button gets no tag.
        closeButton.setOnClickListener(listener);
    }

    private boolean isCheckBoxVisible() {
        return checkBox.getVisibility() == View.VISIBLE;
    }

    /**
     * Returns whether the dialog was showing; unlike ConfirmDialog's version, a failure in
     * dismiss() propagates to the caller.
     */
    private boolean dismissIfShowing() {
        boolean showing = isShowing();
        if (showing) {
            dismiss();
        }
        return showing;
    }

    private final class SimpleConfirmDialogClickListener implements View.OnClickListener {
        private SimpleConfirmDialogClickListener() {
        }

        @Override
        public final void onClick(View v) {
            // The listener runs before the dismissal, so it can still read the dialog's state.
            if (cancelButton == v) {
                ConfirmDialog.ConfirmDialogListener listener = SimpleConfirmDialog.this.listener;
                if (listener != null) {
                    listener.onCancel(isCheckBoxVisible() && checkBox.isChecked());
                }
                dismissIfShowing();
            } else if (confirmButton == v) {
                ConfirmDialog.ConfirmDialogListener listener = SimpleConfirmDialog.this.listener;
                if (listener != null) {
                    listener.onConfirm(isCheckBoxVisible() && checkBox.isChecked());
                }
                dismissIfShowing();
            } else if (closeButton == v) {
                SimpleConfirmDialog.this.cancel();
            }
        }
    }
}
