/*
 * A full-screen update prompt with no title bar. The constructor inflates the layout, finds its
 * views and gives both buttons one shared click listener. Setters fill in the title, message,
 * version with its formatted size, publish date and button texts. showDialog resets the loading,
 * error and cancel views before showing. Each button calls the matching listener method, if there
 * is a listener, and then dismisses the dialog if it is showing.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * 版本更新提示对话框
 */
public final class UpdateDialog extends Dialog {

    public interface UpdateDialogListener {
        void onConfirm();

        void onCancel();
    }

    /**
     * May stay null, in which case the buttons only dismiss the dialog.
     */
    public UpdateDialogListener listener = null;

    private View loadingView;
    private View errorView;
    private TextView versionText;
    private TextView dateText;
    private Button confirmButton;
    private Button cancelButton;
    private TextView titleText;
    private TextView messageText;
    public Object tag;

    public UpdateDialog(Context context) {
        // Goes through the private two-argument constructor, so the no-title-bar theme is applied
        // before the window background and content are set.
        this(context, android.R.style.Theme_NoTitleBar);
        getWindow().setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.nng_pink)));
        // Must come before the findViewById calls below, which would otherwise find no views.
        setContentView(R.layout.update_dialog);
        loadingView = findViewById(R.id.update_loading);
        errorView = findViewById(R.id.update_error);

        versionText = (TextView) findViewById(R.id.update_version);
        dateText = (TextView) findViewById(R.id.update_date);

        ButtonClickListener clickListener = new ButtonClickListener();
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(clickListener);
        // Each button's tag is this dialog. The click listener tells the buttons apart by identity
        // and never reads the tag.
        confirmButton.setTag(this);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(clickListener);
        cancelButton.setTag(this);
        titleText = (TextView) findViewById(R.id.update_title);
        messageText = (TextView) findViewById(R.id.update_message);

    }

    public final void setConfirmText(String text) {
        confirmButton.setText(text);
    }

    public final void setCancelText(String text) {
        cancelButton.setText(text);
    }

    public final void setVersionInfo(String version, long size) {
        // The raw byte count is formatted by ToastUtil3 before it is joined to the version in one
        // line.
        String sizeText = ToastUtil3.formatFileSize(size);
        versionText.setText("版本:" + version + " " + "| 大小:" + sizeText);
    }

    public final void setPublishTime(String date) {
        // A null date becomes an empty string before it is converted from a full timestamp pattern
        // to a year-month-day pattern.
        dateText.setText("发布时间:" + DateTimeFormatter.convertDateFormat(date == null ? "" : date, "yyyy-MM-dd HH:mm:ss", "yyyy年M月d日"));
    }

    public final void setTitle(String title) {
        titleText.setText(title);
    }

    public final void setMessage(String message) {
        messageText.setText(message);
    }

    /**
     * The value is stored on the title view's tag, not in the public tag field.
     */
    public final void setTag(Object tag) {
        titleText.setTag(tag);
    }

    private UpdateDialog(Context context, int theme) {
        super(context, theme);
    }

    private class ButtonClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View v) {
            // The confirm button calls onConfirm and the cancel button calls onCancel. Both
            // buttons then dismiss.
            if (confirmButton == v) {
                if (null != UpdateDialog.this.listener) {
                    UpdateDialog.this.listener.onConfirm();
                }
                UpdateDialog.this.dismissIfShowing();
            } else if (cancelButton == v) {
                if (null != UpdateDialog.this.listener) {
                    UpdateDialog.this.listener.onCancel();
                }
                UpdateDialog.this.dismissIfShowing();
            }
        }
    }

    /**
     * Returns true only when the dialog was showing and is now dismissed. The click listener
     * ignores the result.
     */
    private boolean dismissIfShowing() {
        if (isShowing()) {
            dismiss();
            return true;
        }
        return false;
    }

    /**
     * 显示提示框
     *
     * @return 显示Dialog或者什么都不做
     */
    public final boolean showDialog() {
        // Returns false without touching any view when the dialog is already showing.
        if (isShowing()) {
            return false;
        }

        // Each show restores the starting look: cancel visible, loading and error hidden.
        cancelButton.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);

        // 显示
        try {
            // A failure to show is only logged, and the method still returns true. So true means a
            // show was attempted, not that the dialog is on screen.
            show();
        } catch (Exception e) {
            Logger.logException();
        }
        return true;
    }
}
