/*
 * Lazily created singleton that builds and shows the app's confirm, progress and check-box
 * dialogs. Each show method first makes sure the shared ConfirmDialog matches the caller's
 * Context, then overwrites its title, texts, listener and check-box state before showing it. Since
 * the dialog is shared, every show call replaces whatever the previous caller set, including the
 * listener that will hear the answer.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

/**
 * 弹出框管理工具
 */
public class DialogManager {

    private static DialogManager instance;

    /**
     * 单实例
     *
     * @return instance
     */
    public static DialogManager getInstance() {
        // Double-checked: the unlocked test skips the lock once the instance exists, and the
        // locked test stops two threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (DialogManager.class) {
                if (instance == null) {
                    instance = new DialogManager();
                }
            }
        }
        return instance;
    }

    /**
     * These dialogs are shared across calls. alertDialog is built with the Context of the caller
     * and reused while later callers pass the same Context.
     */
    public ConfirmDialog alertDialog;

    /**
     * Compared by reference with !=, so a different Activity or Context always gets a new
     * ConfirmDialog rather than one tied to an earlier window.
     */
    private Context alertDialogContext;

    public PromptDialog promptDialog;

    public CheckboxSelectionDialog checkboxDialog;

    /**
     * Replaced on every showProgress call, so dismissProgress only closes the most recent loading
     * dialog.
     */
    public LoadingDialog progressDialog;

    public DialogManager() {

    }

    /**
     * Download warning with a fixed title and button texts; the content is rendered as HTML and
     * setCancelable(true) lets the user close it without pressing a button.
     */
    public final void showDownloadPrompt(String content,
            ConfirmDialog.ConfirmDialogListener dialogListener, Context context) {
        if (alertDialog == null || alertDialogContext != context) {
            alertDialog = new ConfirmDialog(context);
            alertDialogContext = context;
        }
        alertDialog.setTitle("\u6e29\u99a8\u63d0\u793a");
        alertDialog.setCancelText("\u4ecd\u7136\u4e0b\u8f7d");
        alertDialog.setConfirmText("\u6682\u4e0d\u4e0b\u8f7d");
        alertDialog.setCancelable(true);
        alertDialog.listener = dialogListener;
        alertDialog.setMessageHtml(content);
        // The second argument shows the check box only when true; the first is true in every call
        // in this class.
        alertDialog.showWithOptions(true, false);
    }

    public final void showDownloading(Context context, ConfirmDialog.ConfirmDialogListener listener,
            String title, CharSequence message, String checkBoxText, String confirmText) {
        if (alertDialog == null || alertDialogContext != context) {
            alertDialog = new ConfirmDialog(context);
            alertDialogContext = context;
        }

        alertDialog.setTitle(title);
        alertDialog.setMessageTag("EXIT");
        alertDialog.setCancelText(context.getString(R.string.btn_cancel));
        alertDialog.setConfirmText(confirmText);
        alertDialog.setMessage(message);
        // The check box is relabelled, unchecked and tagged on every call because the dialog is
        // shared, so a previous caller's checked state would otherwise carry over.
        alertDialog.checkBox.setText(checkBoxText);
        alertDialog.checkBox.setChecked(false);
        alertDialog.checkBox.setTag("DOWNLOADING");

        alertDialog.listener = listener;
        // A null or empty checkBoxText hides the box, since TextUtils.isEmpty treats both alike.
        alertDialog.showWithOptions(true, !TextUtils.isEmpty(checkBoxText));
    }

    /**
     * @param showStrategy 决定使用哪一组更新文案
     */
    public final void showUpdateTip(Context context,
            ConfirmDialog.ConfirmDialogListener dialogListener,
            boolean showStrategy, String newVersionName, int size) {
        // Both branches build a message with the version name highlighted and a hint with the size
        // highlighted; they differ only in which string resources are formatted.
        if (alertDialog == null || alertDialogContext != context) {
            alertDialog = new ConfirmDialog(context);
            alertDialogContext = context;
        }
        alertDialog.setTitle(context.getString(R.string.dialog_title_has_new_version));
        alertDialog.setMessageTag("EXIT");
        alertDialog.setCancelText(context.getString(R.string.btn_cancel));
        alertDialog.setConfirmText(context.getString(R.string.btn_upgrade));

        if (showStrategy) {
            String msg = String.format(context.getString(R.string.dialog_content_advanced_update),
                    newVersionName);
            // The builder's result is a SpannableStringBuilder, so the orange span is kept when it
            // is passed to setMessage.
            SpannableStringBuilder tips = new AlertDialogBuilder(context)
                    .setText(msg)
                    .setColor(R.color.cr_orange_ad620b)
                    .highlight(newVersionName)
                    .result;
            alertDialog.setMessage(tips);

            // highlight receives the same value that was formatted into msg, so the coloured span
            // matches the inserted text; for size 35 it marks the substring "35".
            msg = String.format(context.getString(R.string.dialog_content_advanced_update_2), size);
            tips = new AlertDialogBuilder(context)
                    .setText(msg)
                    .setColor(R.color.cr_orange_ad620b)
                    .highlight(String.valueOf(size))
                    .result;
            alertDialog.setHint(tips);
        } else {
            String msg = String.format(context.getString(R.string.dialog_content_new_version),
                    newVersionName);
            SpannableStringBuilder tips = new AlertDialogBuilder(context)
                    .setText(msg)
                    .setColor(R.color.cr_orange_ad620b)
                    .highlight(newVersionName)
                    .result;
            alertDialog.setMessage(tips);

            msg = String.format(context.getString(R.string.dialog_content_new_version_2), size);
            tips = new AlertDialogBuilder(context)
                    .setText(msg)
                    .setColor(R.color.cr_orange_ad620b)
                    .highlight(String.valueOf(size))
                    .result;
            alertDialog.setHint(tips);
        }

        alertDialog.listener = dialogListener;
        alertDialog.showWithOptions(true, false);
    }

    /**
     * 清空所有选项并关闭多选弹框
     */
    public final void resetCheckboxDialog() {
        // Does nothing unless the dialog is showing; otherwise all ten options are unchecked
        // before dismissal so the next showing starts empty.
        if (checkboxDialog.isShowing()) {
            checkboxDialog.option1.setChecked(false);
            checkboxDialog.option2.setChecked(false);
            checkboxDialog.option3.setChecked(false);
            checkboxDialog.option4.setChecked(false);
            checkboxDialog.option5.setChecked(false);
            checkboxDialog.option6.setChecked(false);
            checkboxDialog.option7.setChecked(false);
            checkboxDialog.option8.setChecked(false);
            checkboxDialog.option9.setChecked(false);
            checkboxDialog.option10.setChecked(false);
            checkboxDialog.dismiss();
        }
    }

    public final void dismissProgress(Activity activity) {
        // Skips dismissal when showProgress was never called or the activity is already finishing.
        if (progressDialog != null && !activity.isFinishing()) {
            progressDialog.dismissWithAnimation();
        }
    }

    public final void showProgress(String msg, Activity activity) {
        progressDialog = new LoadingDialog(activity);
        progressDialog.setMessage(msg);
        // Any exception from showing is logged and swallowed, so a failed show never reaches the
        // caller.
        try {
            progressDialog.showWithAnimation();
        } catch (Exception e) {
            Logger.logError();
        }
    }

    /**
     * Asks to confirm cancelling a settled game: a paid cancel names its cost and the guild's
     * contribution, a free one names the game and how many free cancels are left.
     */
    public final void showCancelDialog(Activity activity, ConfirmDialog.ConfirmDialogListener listener, boolean isCost,
            String detail, int count) {
        if (alertDialog == null || alertDialogContext != activity) {
            alertDialog = new ConfirmDialog(activity);
            alertDialogContext = activity;
        }
        alertDialog.setTitle(activity.getString(R.string.guild_settle_cancel_title));
        alertDialog.setMessageTag("EXIT");
        alertDialog.setCancelText(activity.getString(R.string.btn_cancel));
        alertDialog.setConfirmText(activity.getString(R.string.guild_settle_cancel_confirm));
        // Both resources receive the same two arguments, detail then count; isCost only picks
        // which format string uses them.
        alertDialog.setMessage(activity.getString(isCost ? R.string.guild_settle_cancel_cost_message
                : R.string.guild_settle_cancel_message, detail, count));
        alertDialog.listener = listener;
        alertDialog.showWithOptions(true, false);
    }

    /**
     * Asks to confirm an action on a member, with the check box that also puts the member on the
     * blacklist; the listener hears the answer and whether the box was checked.
     */
    public final void showConfirmDialog(Context context, ConfirmDialog.ConfirmDialogListener listener, String title,
            String message, String confirmText, String cancelText) {
        if (alertDialog == null || alertDialogContext != context) {
            alertDialog = new ConfirmDialog(context);
            alertDialogContext = context;
        }
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setConfirmText(confirmText);
        alertDialog.setCancelText(cancelText);
        // Unlike showDownloading, the check box is always shown here and its label comes from a
        // resource rather than from the caller.
        alertDialog.checkBox.setText(context.getString(R.string.guild_member_expel_black));
        alertDialog.checkBox.setChecked(false);
        alertDialog.listener = listener;
        alertDialog.showWithOptions(true, true);
    }
}
