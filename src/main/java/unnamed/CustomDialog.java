/*
 * Builds a dialog from the custom_dialog layout: the Builder collects texts, visibility choices
 * and listeners, and create() applies them to a fresh CustomDialog and wires its buttons.
 * Visibility of the title and of each button is three-way: an explicit choice wins, otherwise it
 * follows whether a title, text or listener was given. Listeners are held as plain objects and
 * dispatched by type in confirm and cancel, so several listener interfaces fit the same slot. The
 * positive button dismisses and then confirms; the negative button, the close icon, and back key
 * or outside touch when allowed all go through the dialog's cancel path.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.brivovia.gamemanager.R;

/**
 * The app's dialog: a title, a message or a content view, and a bar with a negative (left) and a
 * positive (right) button. Built with {@link Builder}; each button calls its listener back and
 * closes the dialog.
 */
public class CustomDialog extends Dialog {

    /** Called when the dialog's positive button is pressed. */
    public interface OnConfirmListener {
        /**
         * Both methods are called in turn, onConfirm first, so an implementer overrides whichever
         * it needs; the same pair runs when it is set as the negative listener, while as a key
         * listener only onConfirm is called.
         */
        default void onConfirm() {
        }

        default void onClick() {
        }
    }

    /** Called when the dialog is cancelled, or confirmed. */
    public interface DialogListener {
        /**
         * On cancelling, onCancel, onCancelled and onHideKeyboard run in that order; on
         * confirming, onDialogConfirmed then onTransferConfirmed. Set as a dismiss listener, the
         * three cancel methods run on every dismissal, including the one the positive button
         * makes.
         */
        default void onCancel() {
        }

        default void onCancelled() {
        }

        default void onHideKeyboard() {
        }

        default void onDialogConfirmed() {
        }

        default void onTransferConfirmed() {
        }
    }

    /**
     * Looked up once in the constructor; Builder.create sets their text and visibility directly.
     */
    TextView titleView;
    TextView messageView;
    FrameLayout contentFrame;
    View buttonBar;
    View buttonDivider;
    TextView negativeButton;
    TextView positiveButton;
    View closeIcon;
    /** A hint's title and message when they are set after the dialog is built (none given to the builder). */
    public DialogContentView contentView;

    public CustomDialog(Context context) {
        super(context);
        // The window feature must be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_dialog);
        titleView = (TextView) findViewById(R.id.custom_dialog_title);
        messageView = (TextView) findViewById(R.id.custom_dialog_message);
        contentFrame = (FrameLayout) findViewById(R.id.custom_dialog_content);
        buttonBar = findViewById(R.id.custom_dialog_buttons);
        buttonDivider = findViewById(R.id.custom_dialog_button_divider);
        negativeButton = (TextView) findViewById(R.id.custom_dialog_negative);
        positiveButton = (TextView) findViewById(R.id.custom_dialog_positive);
        closeIcon = findViewById(R.id.custom_dialog_close);
    }

    /** The dialog itself, for callers that hold it through a builder's result. */
    public Dialog getDialog() {
        return this;
    }

    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence message;
        private View contentView;
        private CharSequence positiveText;
        private CharSequence negativeText;
        /**
         * Null means undecided, and create then derives visibility from the text or listener
         * given; TRUE or FALSE overrides that.
         */
        private Boolean titleVisible;
        private Boolean positiveVisible;
        private Boolean negativeVisible;
        private boolean buttonsVisible = true;
        private boolean dividerVisible = true;
        private boolean closeIconVisible = true;
        private boolean messageCentered;
        private boolean highlightPositive;
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;
        /**
         * Held as Object because several listener interfaces fit each slot; confirm and cancel
         * choose the call by instanceof, and a null listener is skipped.
         */
        private Object positiveListener;
        private Object negativeListener;
        private Object dismissListener;
        private OnConfirmListener keyListener;

        public Builder(Context context) {
            this.context = context;
        }

        // ---- texts and content ----

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setTextMsg(CharSequence message) {
            return setMessage(message);
        }

        public Builder setContentView(View view) {
            this.contentView = view;
            return this;
        }

        public Builder setView(View view) {
            return setContentView(view);
        }

        public Builder setPositiveText(CharSequence text) {
            this.positiveText = text;
            return this;
        }

        public Builder setConfirmText(CharSequence text) {
            return setPositiveText(text);
        }

        public Builder setPositiveButton(CharSequence text) {
            return setPositiveText(text);
        }

        public Builder setPositiveButtonText(CharSequence text) {
            return setPositiveText(text);
        }

        public Builder setPositiveBtnText(CharSequence text) {
            return setPositiveText(text);
        }

        public Builder setRightButtonText(CharSequence text) {
            return setPositiveText(text);
        }

        public Builder setNegativeText(CharSequence text) {
            this.negativeText = text;
            return this;
        }

        public Builder setCancelText(CharSequence text) {
            return setNegativeText(text);
        }

        public Builder setNegativeButton(CharSequence text) {
            return setNegativeText(text);
        }

        public Builder setNegativeButtonText(CharSequence text) {
            return setNegativeText(text);
        }

        public Builder setNegativeBtnText(CharSequence text) {
            return setNegativeText(text);
        }

        public Builder setLeftButtonText(CharSequence text) {
            return setNegativeText(text);
        }

        public Builder setDefaultPositiveBtn() {
            // Overwrites any text set earlier with the OK resource string and forces the button
            // visible.
            this.positiveText = context.getString(R.string.custom_dialog_ok);
            this.positiveVisible = Boolean.TRUE;
            return this;
        }

        public Builder setDefaultNegativeBtn() {
            this.negativeText = context.getString(R.string.custom_dialog_cancel);
            this.negativeVisible = Boolean.TRUE;
            return this;
        }

        // ---- what is shown ----

        public Builder hideTitle() {
            // FALSE hides the title bar, and with it the close icon, even when a title is set.
            this.titleVisible = Boolean.FALSE;
            return this;
        }

        public Builder setTitleVisible() {
            this.titleVisible = Boolean.TRUE;
            return this;
        }

        public Builder showTitleBar() {
            return setTitleVisible();
        }

        public Builder withTitleBar() {
            return setTitleVisible();
        }

        public Builder withoutMessage() {
            // Clears any message set so far; a later setMessage brings one back, so call order
            // matters.
            this.message = null;
            return this;
        }

        public Builder withoutContent() {
            // When the title is also null, create then supplies an empty DialogContentView.
            this.message = null;
            this.contentView = null;
            return this;
        }

        public Builder showContent() {
            return this;
        }

        public Builder setMessageCentered(boolean centered) {
            // Centred text uses Gravity.CENTER; otherwise it starts at the leading edge and is
            // centred vertically.
            this.messageCentered = centered;
            return this;
        }

        public Builder centerMessage() {
            return setMessageCentered(true);
        }

        public Builder showPositiveButton() {
            this.positiveVisible = Boolean.TRUE;
            return this;
        }

        public Builder showRightButton() {
            return showPositiveButton();
        }

        public Builder showConfirmButton() {
            return showPositiveButton();
        }

        public Builder enableRightButton() {
            return showPositiveButton();
        }

        public Builder showNegativeButton() {
            this.negativeVisible = Boolean.TRUE;
            return this;
        }

        public Builder showLeftButton() {
            return showNegativeButton();
        }

        public Builder showCancelButton() {
            return showNegativeButton();
        }

        public Builder enableCancelButton() {
            return showNegativeButton();
        }

        public Builder enableLeftButton() {
            return showNegativeButton();
        }

        /** Only the positive button. */
        public Builder useSingleButton() {
            this.positiveVisible = Boolean.TRUE;
            // FALSE hides the negative button even when a cancel text or listener is set.
            this.negativeVisible = Boolean.FALSE;
            return this;
        }

        public Builder setSingleButton() {
            return useSingleButton();
        }

        public Builder singleButton() {
            return useSingleButton();
        }

        public Builder useTwoButtons() {
            this.positiveVisible = Boolean.TRUE;
            this.negativeVisible = Boolean.TRUE;
            return this;
        }

        public Builder setTwoButtons() {
            return useTwoButtons();
        }

        public Builder twoButtons() {
            return useTwoButtons();
        }

        public Builder withTwoButtons() {
            return useTwoButtons();
        }

        public Builder setButtonsVisible(boolean visible) {
            // False hides the whole bar whatever the single buttons' settings; true still hides it
            // when neither button is shown.
            this.buttonsVisible = visible;
            return this;
        }

        public Builder setButtonsVisible() {
            return setButtonsVisible(true);
        }

        public Builder setButtonBarVisible(boolean visible) {
            return setButtonsVisible(visible);
        }

        public Builder setShowButtons(boolean visible) {
            return setButtonsVisible(visible);
        }

        public Builder hideButtons() {
            return setButtonsVisible(false);
        }

        public Builder hideButtonDivider() {
            // The divider shows only when both buttons do; this hides it even then.
            this.dividerVisible = false;
            return this;
        }

        public Builder hideCloseIcon() {
            // The close icon already stays hidden whenever the title bar is.
            this.closeIconVisible = false;
            return this;
        }

        public Builder hideIcon() {
            return hideCloseIcon();
        }

        public Builder withoutIcon() {
            return hideCloseIcon();
        }

        public Builder highlightPositiveButton() {
            // create makes the positive text bold when this is set.
            this.highlightPositive = true;
            return this;
        }

        public Builder highlightPositive() {
            return highlightPositiveButton();
        }

        /** A list picked from the content view: no message, no buttons. */
        public Builder useListStyle() {
            this.message = null;
            // Clears only a message set before this call; buttonsVisible false hides the bar even
            // if buttons were marked visible.
            this.buttonsVisible = false;
            return this;
        }

        /** Back to the plain look: the buttons shown are those given a text or a listener. */
        public Builder setPlainStyle() {
            // Texts, listeners and the title setting stay as they were.
            this.positiveVisible = null;
            this.negativeVisible = null;
            this.highlightPositive = false;
            return this;
        }

        public Builder withDefaults() {
            return setPlainStyle();
        }

        public Builder applyDefaultStyle() {
            return setPlainStyle();
        }

        public Builder applyButtonStyle() {
            return this;
        }

        public Builder setup() {
            return this;
        }

        // ---- cancelling ----

        public Builder setCancelable(boolean cancelable) {
            // create also requires this for outside-touch cancelling, so a non-cancelable dialog
            // ignores outside touches whatever setCanceledOnTouchOutside says; the negative button
            // and close icon still cancel it, since they call cancel() directly.
            this.cancelable = cancelable;
            return this;
        }

        public Builder disableCancel() {
            return setCancelable(false);
        }

        public Builder setCanceledOnTouchOutside(boolean cancel) {
            this.canceledOnTouchOutside = cancel;
            return this;
        }

        public Builder setCanClickOutside(boolean cancel) {
            return setCanceledOnTouchOutside(cancel);
        }

        public Builder disableClickOutside() {
            return setCanceledOnTouchOutside(false);
        }

        // ---- listeners ----

        public Builder setPositiveListener(OnConfirmListener listener) {
            // Replaces whatever positive listener was set before, of any type; the same holds for
            // every setter that writes positiveListener.
            this.positiveListener = listener;
            return this;
        }

        public Builder setConfirmListener(OnConfirmListener listener) {
            return setPositiveListener(listener);
        }

        public Builder setOnConfirmListener(OnConfirmListener listener) {
            return setPositiveListener(listener);
        }

        public Builder setOnButtonClickListener(OnConfirmListener listener) {
            return setPositiveListener(listener);
        }

        public Builder setSubmitListener(OnConfirmListener listener) {
            return setPositiveListener(listener);
        }

        public Builder setInputListener(OnConfirmListener listener) {
            return setPositiveListener(listener);
        }

        public Builder setDialogListener(OnConfirmListener listener) {
            return setPositiveListener(listener);
        }

        public Builder setListener(OnConfirmListener listener) {
            return setPositiveListener(listener);
        }

        public Builder setPositiveBtnListener(OnConfirmListener listener) {
            return setPositiveListener(listener);
        }

        /** The positive button closes the dialog, which then tells the listener. */
        public Builder setPositiveBtnListener(DialogInterface.OnDismissListener listener) {
            // confirm passes this dialog itself as the DialogInterface to onDismiss.
            this.positiveListener = listener;
            return this;
        }

        /** Cancelling (back key, outside touch, close icon, negative button) calls this listener. */
        public Builder setOnCancelListener(DialogInterface.OnCancelListener listener) {
            // This listener receives the DialogInterface that was cancelled; the other negative
            // listener types are called without it.
            this.negativeListener = listener;
            return this;
        }

        /** Confirming and cancelling both reach this listener. */
        public Builder setListener(DialogListener listener) {
            this.positiveListener = listener;
            // One object fills both slots; a later setter for either side replaces that side only.
            this.negativeListener = listener;
            return this;
        }

        public Builder setNegativeListener(DialogListener listener) {
            this.negativeListener = listener;
            return this;
        }

        public Builder setNegativeListener(OnConfirmListener listener) {
            // An OnConfirmListener here has onConfirm and onClick called when the dialog is
            // cancelled.
            this.negativeListener = listener;
            return this;
        }

        public Builder setCancelListener(DialogListener listener) {
            return setNegativeListener(listener);
        }

        public Builder setOnCancelListener(DialogListener listener) {
            return setNegativeListener(listener);
        }

        public Builder setNegativeBtnListener(DialogListener listener) {
            return setNegativeListener(listener);
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            // Only one dismiss listener is kept; it runs on every dismissal, whether from a
            // button, the close icon, the back key or the caller's own dismiss().
            this.dismissListener = listener;
            return this;
        }

        public Builder setOnDismissListener(DialogListener listener) {
            this.dismissListener = listener;
            return this;
        }

        /** The back key closes the dialog and calls this listener instead of the cancel one. */
        public Builder setOnKeyListener(OnConfirmListener listener) {
            // Fires on back even for a dialog set not cancelable, because the dialog offers the
            // key to its key listener before its own back handling.
            this.keyListener = listener;
            return this;
        }

        // ---- building ----

        private static void confirm(Object listener, CustomDialog dialog) {
            // OnConfirmListener is checked first, so an object that also implements DialogListener
            // gets only onConfirm and onClick here.
            if (listener instanceof OnConfirmListener) {
                ((OnConfirmListener) listener).onConfirm();
                ((OnConfirmListener) listener).onClick();
            } else if (listener instanceof DialogListener) {
                ((DialogListener) listener).onDialogConfirmed();
                ((DialogListener) listener).onTransferConfirmed();
            } else if (listener instanceof DialogInterface.OnDismissListener) {
                ((DialogInterface.OnDismissListener) listener).onDismiss(dialog);
            }
        }

        private static void cancel(Object listener) {
            // Here DialogListener is checked first, the reverse of confirm: an object implementing
            // both gets the three cancel calls.
            if (listener instanceof DialogListener) {
                ((DialogListener) listener).onCancel();
                ((DialogListener) listener).onCancelled();
                ((DialogListener) listener).onHideKeyboard();
            } else if (listener instanceof OnConfirmListener) {
                ((OnConfirmListener) listener).onConfirm();
                ((OnConfirmListener) listener).onClick();
            }
        }

        public CustomDialog create() {
            final CustomDialog dialog = new CustomDialog(context);
            // An explicit setting wins; otherwise a null or empty title hides the bar: "" hides
            // it, "Notice" shows it.
            boolean showTitle = titleVisible != null ? titleVisible.booleanValue() : title != null && title.length() > 0;
            dialog.titleView.setText(title);
            dialog.titleView.setVisibility(showTitle ? View.VISIBLE : View.GONE);
            // The close icon needs both a shown title and closeIconVisible.
            dialog.closeIcon.setVisibility(showTitle && closeIconVisible ? View.VISIBLE : View.GONE);
            if (message != null) {
                dialog.messageView.setText(message);
                dialog.messageView.setGravity(messageCentered ? Gravity.CENTER : Gravity.START | Gravity.CENTER_VERTICAL);
                dialog.messageView.setVisibility(View.VISIBLE);
            } else {
                dialog.messageView.setVisibility(View.GONE);
            }
            View content = contentView;
            // Only a dialog given no content, title or message gets an empty DialogContentView,
            // kept in contentView for text set after creation; an empty title "" is not null and
            // so prevents it.
            if (content == null && title == null && message == null) {
                content = dialog.contentView = new DialogContentView(context);
            }
            if (content != null) {
                // A view can have only one parent and addView throws if it already has one, so a
                // view left in an earlier dialog by a repeated create is detached first.
                if (content.getParent() instanceof ViewGroup) {
                    ((ViewGroup) content.getParent()).removeView(content);
                }
                dialog.contentFrame.addView(content);
                dialog.contentFrame.setVisibility(View.VISIBLE);
            } else {
                dialog.contentFrame.setVisibility(View.GONE);
            }

            // Example: with no explicit setting, a positive text and no negative text or listener
            // gives a single positive button.
            boolean showPositive = positiveVisible != null ? positiveVisible.booleanValue()
                    : positiveText != null || positiveListener != null;
            boolean showNegative = negativeVisible != null ? negativeVisible.booleanValue()
                    : negativeText != null || negativeListener != null;
            // Hidden buttons get text too, so the resource defaults appear whenever a button is
            // shown without its own text.
            dialog.positiveButton.setText(positiveText != null ? positiveText : context.getString(R.string.custom_dialog_ok));
            dialog.negativeButton.setText(negativeText != null ? negativeText : context.getString(R.string.custom_dialog_cancel));
            dialog.positiveButton.setVisibility(showPositive ? View.VISIBLE : View.GONE);
            dialog.negativeButton.setVisibility(showNegative ? View.VISIBLE : View.GONE);
            // A lone button has no divider beside it.
            dialog.buttonDivider.setVisibility(showPositive && showNegative && dividerVisible ? View.VISIBLE : View.GONE);
            // A bar with no visible button is hidden, so a dialog without buttons leaves no empty
            // strip.
            dialog.buttonBar.setVisibility(buttonsVisible && (showPositive || showNegative) ? View.VISIBLE : View.GONE);
            if (highlightPositive) {
                dialog.positiveButton.setTypeface(Typeface.DEFAULT_BOLD);
            }

            dialog.positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing first means a listener that opens another dialog does so after
                    // this one has closed, and an OnDismissListener given to
                    // setPositiveBtnListener sees it already dismissed.
                    dialog.dismiss();
                    confirm(positiveListener, dialog);
                }
            });
            dialog.negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // cancel() runs the cancel listener below and then dismisses, so this button
                    // shares one path with the close icon, the back key and outside touches.
                    dialog.cancel();
                }
            });
            dialog.closeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface d) {
                    // A null listener matches neither branch, and the cancel helper ignores it.
                    if (negativeListener instanceof DialogInterface.OnCancelListener) {
                        ((DialogInterface.OnCancelListener) negativeListener).onCancel(d);
                    } else {
                        cancel(negativeListener);
                    }
                }
            });
            if (dismissListener != null) {
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface d) {
                        if (dismissListener instanceof DialogInterface.OnDismissListener) {
                            ((DialogInterface.OnDismissListener) dismissListener).onDismiss(d);
                        } else {
                            cancel(dismissListener);
                        }
                    }
                });
            }
            if (keyListener != null) {
                dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface d, int keyCode, KeyEvent event) {
                        // Only the key release is handled and consumed, so the dialog's own back
                        // handling, which would cancel it, never runs; the press passes through
                        // with false.
                        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                            // dismiss rather than cancel, so the cancel listener is not called.
                            d.dismiss();
                            keyListener.onConfirm();
                            return true;
                        }
                        return false;
                    }
                });
            }
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelable && canceledOnTouchOutside);
            return dialog;
        }

        public CustomDialog build() {
            return create();
        }

        public CustomDialog show() {
            CustomDialog created = create();
            // Returns the shown dialog so the caller can dismiss it later.
            created.show();
            return created;
        }
    }
}
