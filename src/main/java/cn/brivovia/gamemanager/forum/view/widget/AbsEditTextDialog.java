/*
 * Base of dialogs that ask for a whole number between 1 and a limit and return it through the
 * dialog's result bundle. onCreateView fills the label, suffix, hint and button texts from the
 * arguments and reads the limit. On confirm, onClick checks the typed text; if the check fails it
 * shows the subclass's message and keeps the dialog open. Otherwise it stores the button id (plus
 * the number, on confirm) and dismisses. Subclasses only supply the message text.
 */
package cn.brivovia.gamemanager.forum.view.widget;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.brivovia.gamemanager.R;
import cn.brivovia.genericframework.ui.BaseDialogFragment;

import unnamed.ShowKeyboardRunnable;
import unnamed.ToastUtil3;

/**
 * A dialog asking for one number: a label (argument KEY_LABEL_TEXT), an edit text with a hint
 * (KEY_HINT_TEXT) and a suffix (KEY_SUFFIX_TEXT), and the confirm (KEY_CONFIRM_TEXT) and cancel
 * (KEY_CANCEL_TEXT) buttons. The number must lie in 1..limit
 * (argument "limit"); the text goes back as "content" with the button pressed.
 */
public abstract class AbsEditTextDialog extends BaseDialogFragment implements View.OnClickListener {
    public static final String KEY_CONFIRM_TEXT = "edit_dialog_confirm_text";
    public static final String KEY_CANCEL_TEXT = "edit_dialog_cancel_text";
    public static final String KEY_SUFFIX_TEXT = "edit_dialog_suffix_text";
    public static final String KEY_LABEL_TEXT = "edit_dialog_label_text";
    public static final String KEY_HINT_TEXT = "edit_dialog_hint_text";

    public EditText editText;
    /**
     * Read from the "limit" argument in onCreateView. A missing argument gives 0, which puts every
     * number out of range.
     */
    private int limit;

    /** The message shown when the number typed is out of range. */
    protected abstract String getInvalidMessage(int limit);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getBundleArguments();
        View view = inflater.inflate(R.layout.forum_edit_text_dialog, container, false);
        ((TextView) view.findViewById(R.id.edit_dialog_label)).setText(args.getString(KEY_LABEL_TEXT));
        ((TextView) view.findViewById(R.id.edit_dialog_suffix)).setText(args.getString(KEY_SUFFIX_TEXT));
        editText = (EditText) view.findViewById(R.id.edit_dialog_edit);
        editText.setHint(args.getString(KEY_HINT_TEXT));
        TextView confirm = (TextView) view.findViewById(R.id.edit_dialog_confirm);
        confirm.setText(args.getString(KEY_CONFIRM_TEXT));
        confirm.setOnClickListener(this);
        TextView cancel = (TextView) view.findViewById(R.id.edit_dialog_cancel);
        cancel.setText(args.getString(KEY_CANCEL_TEXT));
        cancel.setOnClickListener(this);
        limit = args.getInt("limit");
        // Posted rather than run at once, so ShowKeyboardRunnable runs only after this view has
        // been returned and added to the dialog.
        view.post(new ShowKeyboardRunnable(this));
        return view;
    }

    @Override
    public void onClick(View v) {
        Bundle result = new Bundle();
        if (v.getId() == R.id.edit_dialog_confirm) {
            String text = editText.getText().toString().trim();
            // The length check rejects empty text. Staying under ten digits keeps the value within
            // int, so parseInt cannot throw. Any other text becomes 0, which the range check
            // rejects. For example, "12" with a limit of 10 fails, and "007" passes as 7.
            int value = TextUtils.isDigitsOnly(text) && text.length() > 0 && text.length() < 10 ? Integer.parseInt(text) : 0;
            if (value < 1 || value > limit) {
                ToastUtil3.showToast(getInvalidMessage(limit));
                return;
            }
            result.putInt(IDialogPopListener.KEY_BUTTON_ID, IDialogPopListener.BUTTON_ID_1);
            // The number is written back in normal form, so "007" is returned as "7".
            result.putString("content", String.valueOf(value));
        } else {
            // Any click other than confirm counts as cancel and carries no content.
            result.putInt(IDialogPopListener.KEY_BUTTON_ID, IDialogPopListener.BUTTON_ID_2);
        }
        // The result is set before dismissing.
        setResultBundle(result);
        dismiss();
    }
}
