/*
 * Builds a full-screen dialog over a translucent black backdrop, with a title, ten checkboxes and
 * confirm and cancel buttons taken from the checkbox_selection_dialog layout, and reports the
 * checked choices as one string. The caller passes a single click listener that is attached to
 * both buttons, so that listener must tell them apart by the clicked view. The dialog never
 * dismisses itself on a click and never reads the checkboxes on its own. The caller calls
 * getSelectedOptions, usually from that listener, to collect the labels. The show and dismiss
 * overrides log any exception from the window instead of throwing it.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

public final class CheckboxSelectionDialog extends Dialog {
    /**
     * Public so callers can set the heading text and the checkbox labels directly after
     * construction.
     */
    public TextView title;
    public CheckBox option1;
    public CheckBox option2;
    public CheckBox option3;
    public CheckBox option4;
    public CheckBox option5;
    public CheckBox option6;
    public CheckBox option7;
    public CheckBox option8;
    public CheckBox option9;
    public CheckBox option10;
    private Button confirmButton;
    private Button cancelButton;

    public CheckboxSelectionDialog(Activity activity, View.OnClickListener listener) {
        // The no-title theme fills the screen; the layout decides where the visible panel sits
        // inside it.
        super(activity, android.R.style.Theme_NoTitleBar);

        // ARGB colour with alpha 0x99, about 60% opaque black, so the screen behind shows through
        // dimmed.
        getWindow().setBackgroundDrawable(new ColorDrawable(0x99000000));
        setContentView(R.layout.checkbox_selection_dialog);

        title = (TextView) findViewById(R.id.scripture_confirm_dialog_title);

        option1 = (CheckBox) findViewById(R.id.checkbox_selection_dialog_option1);
        option2 = (CheckBox) findViewById(R.id.checkbox_selection_dialog_option2);
        option3 = (CheckBox) findViewById(R.id.checkbox_selection_dialog_option3);
        option4 = (CheckBox) findViewById(R.id.checkbox_selection_dialog_option4);
        option5 = (CheckBox) findViewById(R.id.checkbox_selection_dialog_option5);
        option6 = (CheckBox) findViewById(R.id.checkbox_selection_dialog_option6);
        option7 = (CheckBox) findViewById(R.id.checkbox_selection_dialog_option7);
        option8 = (CheckBox) findViewById(R.id.checkbox_selection_dialog_option8);
        option9 = (CheckBox) findViewById(R.id.checkbox_selection_dialog_option9);
        option10 = (CheckBox) findViewById(R.id.checkbox_selection_dialog_option10);

        confirmButton = (Button) findViewById(R.id.checkbox_selection_dialog_ok_button);
        // The same listener goes on both buttons, and neither click dismisses the dialog unless
        // the listener does so.
        confirmButton.setOnClickListener(listener);
        cancelButton = (Button) findViewById(R.id.checkbox_selection_dialog_cancel_button);
        cancelButton.setOnClickListener(listener);
    }

    /**
     * Checks the ten boxes in fixed order, option1 first, and appends each checked label followed
     * by ";", so every entry, the last included, ends in a separator. For example, if only option2
     * ("Red") and option5 ("Blue") are checked, the result is "Red;Blue;". If no box is checked,
     * the result is an empty string. A label that itself contains ";" cannot be told apart once it
     * is joined.
     */
    public final String getSelectedOptions() {
        StringBuilder stringBuilder = new StringBuilder();

        if (option1.isChecked()) {
            stringBuilder.append(option1.getText()).append(";");
        }
        if (option2.isChecked()) {
            stringBuilder.append(option2.getText()).append(";");
        }
        if (option3.isChecked()) {
            stringBuilder.append(option3.getText()).append(";");
        }
        if (option4.isChecked()) {
            stringBuilder.append(option4.getText()).append(";");
        }
        if (option5.isChecked()) {
            stringBuilder.append(option5.getText()).append(";");
        }
        if (option6.isChecked()) {
            stringBuilder.append(option6.getText()).append(";");
        }
        if (option7.isChecked()) {
            stringBuilder.append(option7.getText()).append(";");
        }
        if (option8.isChecked()) {
            stringBuilder.append(option8.getText()).append(";");
        }
        if (option9.isChecked()) {
            stringBuilder.append(option9.getText()).append(";");
        }
        if (option10.isChecked()) {
            stringBuilder.append(option10.getText()).append(";");
        }

        return stringBuilder.toString();
    }

    /**
     * Errors from showing, such as a window whose activity is finishing, are logged and not
     * rethrown, so callers get no signal that the dialog failed to appear.
     */
    @Override
    public final void show() {
        try {
            super.show();
        } catch (Exception e) {
            Logger.logException();
        }
    }

    /**
     * As with show, any failure to dismiss is only logged.
     */
    @Override
    public final void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            Logger.logException();
        }
    }

    public interface SelectionListener {
        void onCancel();

        void onConfirm();
    }
}
