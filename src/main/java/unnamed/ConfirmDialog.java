/*
 * Provides a reusable confirm dialog with a title, a message, an optional hint, an optional
 * checkbox, a content area and cancel and confirm buttons, on one of two layouts. Callers fill the
 * text through the setters and then open it with showWithOptions or showConfirmOnly. Each of these
 * configures button, separator and content visibility, and only when the dialog is not already
 * showing. A button click calls the matching ConfirmDialogListener method, passing whether the
 * checkbox is visible and checked, and then dismisses the dialog. Every key press is also reported
 * to an optional KeyDownListener, and normal key handling still runs.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class ConfirmDialog extends Dialog {
    /**
     * Read at click time; when null, the buttons only dismiss the dialog.
     */
    public ConfirmDialogListener listener = null;
    /**
     * Optional and told about every key-down the dialog receives; its return value is ignored.
     */
    public KeyDownListener keyListener = null;

    private View contentSeparator;

    private View buttonSeparator;

    private Button cancelButton;

    private Button confirmButton;

    private TextView hintView;

    public TextView messageView;

    public CheckBox checkBox;

    public TextView title;

    public LinearLayout contentLayout;

    public ConfirmDialog(Context context) {
        super(context, android.R.style.Theme_NoTitleBar);
        setupViews(0);
    }

    /**
     * With true this uses the guild_confirm layout; with false it passes 0, which makes setupViews
     * use the default guild_confirm_2 layout.
     */
    public ConfirmDialog(Context context, boolean useModernLayout) {
        super(context, android.R.style.Theme_NoTitleBar);
        setupViews(useModernLayout ? R.layout.guild_confirm : 0);
    }

    /**
     * Treats 0 as "use the default layout". Every id looked up here must exist in whichever layout
     * is chosen, because the button listeners are set right away and would throw
     * NullPointerException on a missing view.
     */
    private void setupViews(int layoutResId) {

        getWindow().setBackgroundDrawable(new ColorDrawable(0x99000000));

        if (layoutResId == 0) {
            setContentView(R.layout.guild_confirm_2);
        } else {
            setContentView(layoutResId);
        }

        checkBox = (CheckBox) findViewById(R.id.scripture_confirm_dialog_checkbox);
        title = (TextView) findViewById(R.id.scripture_confirm_dialog_title);

        contentSeparator = findViewById(R.id.content_separator);
        buttonSeparator = findViewById(R.id.button_separator);

        // One listener instance serves both buttons and tells them apart by comparing the clicked
        // view with the stored fields.
        ConfirmDialogClickListener listener = new ConfirmDialogClickListener();
        cancelButton = (Button) findViewById(R.id.scripture_confirm_dialog_cancelBt);
        cancelButton.setOnClickListener(listener);
        // Each button carries this dialog as its tag, so code holding only the button view can get
        // back to its dialog.
        cancelButton.setTag(this);
        confirmButton = (Button) findViewById(R.id.scripture_confirm_dialog_confirmBt);
        confirmButton.setOnClickListener(listener);
        confirmButton.setTag(this);

        messageView = (TextView) findViewById(R.id.scripture_confirm_dialog_message);

        hintView = (TextView) findViewById(R.id.scripture_confirm_dialog_hint);

        contentLayout = (LinearLayout) findViewById(R.id.scripture_confirm_dialog_content_layout);
    }

    public final void setCancelText(String text) {
        cancelButton.setText(text);
    }

    public final void setConfirmText(String text) {
        confirmButton.setText(text);
    }

    public final void setTitle(String m) {
        title.setText(m);
    }

    /**
     * Parses the string as HTML, so tags such as bold are rendered and not shown literally; the
     * text is stored as spannable so its spans can be changed later.
     */
    public final void setMessageHtml(String m) {
        messageView.setText(Html.fromHtml(m), TextView.BufferType.SPANNABLE);
    }

    /**
     * Colours the message from index start to its end. For example, m = "Delete 3 files" with
     * start = 7 colours "3 files". The start must lie between 0 and m.length(), or setSpan throws.
     */
    public final void setColoredMessage(String m, int start, int color) {
        SpannableStringBuilder builder = new SpannableStringBuilder(m);
        builder.setSpan(new ForegroundColorSpan(color), start, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        messageView.setText(builder);
    }

    public final void setMessage(CharSequence text) {
        messageView.setText(text);
    }

    /**
     * Shows the hint view the first time text is set; nothing in this class hides it again.
     */
    public final void setHint(CharSequence text) {
        hintView.setVisibility(View.VISIBLE);
        hintView.setText(text);
    }

    public final void setMessageTag(Object tag) {
        messageView.setTag(tag);
    }

    public final void clearTitleTag() {
        title.setTag(null);
    }

    private boolean isCheckBoxVisible() {
        return checkBox.getVisibility() == View.VISIBLE;
    }

    /**
     * Returns whether the dialog was showing, which is also whether a dismissal was attempted. A
     * failed dismissal is only logged, so true does not prove the dialog closed.
     */
    public final boolean dismissIfShowing() {
        boolean showing = isShowing();
        if (showing) {
            try {
                dismiss();
            } catch (Exception e) {
                Logger.logException();
            }
        }
        return showing;
    }

    /**
     * Does nothing and returns false while already showing, so views are never reconfigured under
     * the user. Otherwise the return is true even if show() threw, because that failure is only
     * logged. The cancel button's visibility is left as it is, so after showConfirmOnly it stays
     * hidden here too.
     */
    public final boolean showWithOptions(boolean showConfirm, boolean showContent) {
        if (!isShowing()) {
            if (showConfirm) {
                confirmButton.setVisibility(View.VISIBLE);
            } else {
                confirmButton.setVisibility(View.GONE);
            }

            // The separators are visible only when the confirm button is hidden: showConfirm =
            // true makes both GONE, and false makes both VISIBLE.
            int visibility = showConfirm ? View.GONE : View.VISIBLE;
            contentSeparator.setVisibility(visibility);
            buttonSeparator.setVisibility(visibility);

            if (showContent) {
                contentLayout.setVisibility(View.VISIBLE);
            } else {
                contentLayout.setVisibility(View.GONE);
            }
            try {
                show();
            } catch (Exception e) {
                Logger.logException();
            }
            return true;
        }
        return false;
    }

    /**
     * Hides cancel and shows only confirm, with both separators visible and the content area gone.
     * These settings stay on the views, so a later showWithOptions call still has no cancel
     * button.
     */
    public final boolean showConfirmOnly() {
        if (!isShowing()) {
            cancelButton.setVisibility(View.GONE);
            confirmButton.setVisibility(View.VISIBLE);
            ((LinearLayout.LayoutParams) confirmButton.getLayoutParams()).leftMargin = 0;
            int visibility = View.VISIBLE;
            contentSeparator.setVisibility(visibility);
            buttonSeparator.setVisibility(visibility);
            contentLayout.setVisibility(View.GONE);
            try {
                show();
            } catch (Exception e) {
                Logger.logException();
            }
            return true;
        }
        return false;
    }

    /**
     * The key listener runs before the default handling and cannot stop it; the super call still
     * decides the return value.
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        KeyDownListener mKeyDownListener = keyListener;
        if (mKeyDownListener != null) {
            mKeyDownListener.onKeyPressed(keyCode);
        }
        return super.onKeyDown(keyCode, event);
    }

    private final class ConfirmDialogClickListener implements View.OnClickListener {
        private ConfirmDialogClickListener() {
        }

        @Override
        public final void onClick(View v) {
            // The listener is called before the dismissal, so it can still read the dialog's
            // views. Its boolean is true only when the checkbox is both visible and checked, so a
            // hidden but checked box reports false.
            if (cancelButton == v) {
                ConfirmDialogListener listener = ConfirmDialog.this.listener;
                if (listener != null) {
                    listener.onCancel(isCheckBoxVisible() && checkBox.isChecked());
                }
                dismissIfShowing();
            } else if (confirmButton == v) {
                ConfirmDialogListener listener = ConfirmDialog.this.listener;
                if (listener != null) {
                    listener.onConfirm(isCheckBoxVisible() && checkBox.isChecked());
                }
                dismissIfShowing();
            }
        }
    }

    public interface KeyDownListener {
        boolean onKeyPressed(int keyCode);
    }

    public interface ConfirmDialogListener {
        /**
         * The boolean is the checkbox state described in the click listener, not an instruction to
         * hide anything.
         */
        void onCancel(boolean hideCheckbox);

        void onConfirm(boolean hideCheckbox);
    }
}
