/*
 * Runs the comment entry bar. It wraps a KeyboardPanel built on the window's root layout, watches
 * the text field, and handles clicks from the send and emoji buttons. Each edit sets the send
 * button's enabled state and colours and passes the text on to the CommentInputListener. The send
 * button hands non-empty text to onSend. show, showWithHint, hide and reset move the bar between
 * hidden, visible and focused, and idle, and reset restores the default hint kept in hint.
 */
package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.im.biz.chat.ui.InputMethodRelativeLayout;

public final class CommentInputBar implements TextWatcher, View.OnClickListener {
    public KeyboardPanel.KeyboardListener keyboardListener;
    public EditText input;
    public KeyboardPanel panel;
    public ImageView emojiButton;
    /**
     * Receives send and text-change callbacks. It may be null, and then both callbacks are
     * skipped.
     */
    public CommentInputListener listener;
    private View root;
    private Button sendButton;
    /**
     * Default hint set by setDefaultHint and restored by reset. It is null until setDefaultHint is
     * called.
     */
    private CharSequence hint;

    public CommentInputBar(Window window, View contentView) {
        InputMethodRelativeLayout inputMethodRelativeLayout = (InputMethodRelativeLayout) contentView.findViewById(R.id.layout_root);
        this.panel = new KeyboardPanel(window, inputMethodRelativeLayout);
        // Margins and touch interception are set before addPanel, and root is read from panelView
        // only after addPanel has run.
        this.panel.marginTop = 5;
        this.panel.marginBottom = 4;
        this.panel.interceptTouch = true;
        this.panel.addPanel(R.layout.text_wall_panel, new InputPanelListener(this));
        this.root = this.panel.panelView;
        this.input = (EditText) this.root.findViewById(R.id.et_sendmessage);
        this.input.addTextChangedListener(this);
        this.sendButton = (Button) this.root.findViewById(R.id.btn_send);
        this.sendButton.setOnClickListener(this);
        this.emojiButton = (ImageView) this.root.findViewById(R.id.ivPopUp);
        this.emojiButton.setOnClickListener(this);
    }

    public final void setText(String text) {
        if (input != null) {
            input.setText(text);
            // Moves the cursor to the end of the new text, or to 0 when the text is null or empty.
            input.setSelection(TextUtils.isEmpty(text) ? 0 : text.length());
        }
    }

    public final boolean isPanelShown() {
        return this.panel.panelLayout.getVisibility() == View.VISIBLE;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send:
                String content = this.input.getText().toString();
                // Nothing is sent when the field is empty or no listener is set. The text is not
                // cleared here; clearInput does that.
                if (!TextUtils.isEmpty(content) && this.listener != null) {
                    this.listener.onSend(content);
                    return;
                }
                return;
            case R.id.ivPopUp:
                // The button's selected state flips on each tap, so it follows the panel toggle
                // that comes next.
                v.setSelected(!v.isSelected());
                this.panel.toggle();
                return;
            default:
        }
    }

    public final void show() {
        this.root.setVisibility(View.VISIBLE);
    }

    public final void hide() {
        this.panel.hide();
        this.root.setVisibility(View.GONE);
    }

    public final void showWithHint(CharSequence hint) {
        if (!isShown()) {
            show();
        }
        // A null or empty hint falls back to the sns_chat_message string.
        if (TextUtils.isEmpty(hint)) {
            this.input.setHint(R.string.sns_chat_message);
        } else {
            this.input.setHint(hint);
        }
        // Focus is requested only when the field lacks it, before the soft input call.
        if (!this.input.hasFocus()) {
            this.input.requestFocus();
        }
        ToastUtil3.showSoftInput(this.input.getContext(), this.input);
    }

    public final void clearInput() {
        if (this.input != null) {
            this.input.setText("");
        }
    }

    public final void setSendEnabled(boolean enabled) {
        // The next text change overrides this, because afterTextChanged sets the enabled state
        // from whether the text is empty.
        this.sendButton.setEnabled(enabled);
    }

    public final void reset() {
        this.panel.hide();
        this.emojiButton.setSelected(false);
        // Restores the default hint, which is null if setDefaultHint was never called.
        this.input.setHint(this.hint);
        this.input.clearFocus();
    }

    public final boolean isShown() {
        return this.root.getVisibility() == View.VISIBLE;
    }

    /**
     * Unlike showWithHint, this neither shows the bar nor calls showSoftInput. It only swaps the
     * hint, with the same empty fallback, and takes focus.
     */
    public final void setHint(CharSequence hintText) {
        if (TextUtils.isEmpty(hintText)) {
            this.input.setHint(R.string.sns_chat_message);
        } else {
            this.input.setHint(hintText);
        }
        if (!this.input.hasFocus()) {
            this.input.requestFocus();
        }
    }

    public final CharSequence getHint() {
        // Returns an empty string instead of null when no default hint has been set.
        return this.hint == null ? "" : this.hint;
    }

    public final void setDefaultHint(CharSequence hintText) {
        this.hint = hintText;
        this.input.setHint(hintText);
    }

    // EditText TextWatcher
    @Override
    public final void beforeTextChanged(CharSequence s, int i, int before, int after) {}
    @Override
    public final void onTextChanged(CharSequence s, int start, int i1, int i2) {}

    @Override
    public final void afterTextChanged(Editable s) {
        // Empty text disables the send button and gives it the default background and gray text.
        // Any text enables it with the blue selector and title colour.
        if (TextUtils.isEmpty(s)) {
            this.sendButton.setEnabled(false);
            this.sendButton.setBackgroundResource(R.drawable.bg_btn_send_default);
            this.sendButton.setTextColor(BrivoViaClientApplication.getInstance().getResources().getColor(R.color.ng_button_color_gray));
        } else {
            this.sendButton.setEnabled(true);
            this.sendButton.setBackgroundResource(R.drawable.blue_selector);
            this.sendButton.setTextColor(BrivoViaClientApplication.getInstance().getResources().getColor(R.color.ng_top_title_bg_color));
        }
        // The listener hears every change, including the one made by clearInput.
        if(this.listener != null) {
            this.listener.onTextChanged2(s.toString());
        }
    }

    /**
     * Callbacks from the bar: onSend gets non-empty text when the send button is tapped, and
     * onTextChanged2 gets the full text after each edit.
     */
    public interface CommentInputListener {
        void onSend(String textMessage);
        void onTextChanged2(String s);
    }
}
