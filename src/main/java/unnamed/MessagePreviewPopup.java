/*
 * Shows a floating bubble that previews a new message's text, with an optional close button, and
 * mirrors its layout to whichever screen side the window sits on. Callers set the text with
 * setMessageText, and optionally set the close button's visibility, before initialize runs.
 * initialize applies emoji spans when the text contains emoji and shows or hides the close button.
 * Closing the bubble twice in a row turns the new-message preview off through shared preferences.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivovia.floating.FloatWindowService;

public final class MessagePreviewPopup extends BasePopupView implements View.OnClickListener, BasePopupView.OnWindowSideChangeListener {

    /**
     * Must be set before initialize, which calls toString on it.
     */
    CharSequence messageText;

    TextView messageView;
    ImageView closeButton;

    /**
     * Defaults to true, so the close button shows unless a caller hides it.
     */
    boolean closeButtonVisible = true;

    public MessagePreviewPopup(Context context) {
        super(context);
    }

    @Override
    final View createContentView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.feed_view_layout, null);
        messageView = (TextView) view.findViewById(R.id.message_view);
        closeButton = (ImageView) view.findViewById(R.id.close_button);
        closeButton.setOnClickListener(this);
        return view;
    }

    @Override
    final boolean initialize() {
        // Emoji text goes through a SpannableStringBuilder so that applyEmoji can add spans before
        // the text is set; other text is set unchanged.
        if (EmojiUtils.containsEmoji(context, messageText.toString())) {
            SpannableStringBuilder builder = new SpannableStringBuilder(messageText);
            EmojiUtils.applyEmoji(messageView, builder);
            messageView.setText(builder);
        } else {
            messageView.setText(messageText);
        }
        if (closeButtonVisible) {
            closeButton.setVisibility(View.VISIBLE);
        } else {
            closeButton.setVisibility(View.GONE);
        }
        return false;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_button:
                // 关闭消息气泡
                StatisticsTracker.getInstance().track("btn_closemsg", "xgj_xxyl");
                FloatWindowService.hideMessageWindow(this.context, FloatWindowService.class, NavigateWindow.class, FloatWindowService.class);

                // MODE_MULTI_PROCESS makes the preferences reload values that other processes have
                // written to the same file.
                SharedPreferences preferences = this.context.getSharedPreferences("brivovia_floating", Context.MODE_MULTI_PROCESS);
                // 再次关闭时关闭新消息预览
                if (preferences.getInt("shared_prefs_new_msg_preview_click_close_count", 0) > 0) {
                    StatisticsTracker.getInstance().track("btn_turnoff", "xgj_gbxxxyl");
                    // commit writes synchronously before the toast is shown.
                    preferences.edit().putBoolean("shared_prefs_new_msg_preview", false).commit();
                    ToastUtil3.showToast(R.string.close_new_message_preview_success);
                    preferences.edit().putInt("shared_prefs_new_msg_preview_click_close_count", 0).commit();
                } else {
                    // The count starts at 0, so the first close stores 1. The next close sees 1,
                    // turns the preview off and resets the count to 0, so the cycle then starts
                    // again.
                    preferences.edit().putInt("shared_prefs_new_msg_preview_click_close_count", 1).commit();
                }
                break;
        }
    }

    @Override
    public final PopupWindow getPopupWindow(View contentView) {
        // The final false makes the popup non-focusable.
        PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popupWindow.setBackgroundDrawable(new ColorDrawable(android.R.color.transparent));
        return popupWindow;
    }

    @Override
    protected final OnWindowSideChangeListener getSideChangeListener() {
        // Returns itself, so side changes reach onWindowSideChanged.
        return this;
    }

    /**
     * Returns this, so calls can be chained.
     */
    public final MessagePreviewPopup setMessageText(CharSequence messageText) {
        this.messageText = messageText;
        return this;
    }

    public final void setCloseButtonVisible(boolean visible) {
        closeButtonVisible = visible;
    }

    @Override
    public final void onWindowSideChanged(boolean isLeftSide) {
        // The left side uses the left bubble with margins of 8, 8, 4 and 0 dp, and pins the close
        // button to the message's left edge. The right side mirrors this. Passing 0 to addRule
        // clears the opposite alignment, so the two rules never both apply.
        RelativeLayout.LayoutParams textViewParams = (RelativeLayout.LayoutParams) messageView.getLayoutParams();
        RelativeLayout.LayoutParams closeButtonParams = (RelativeLayout.LayoutParams) closeButton.getLayoutParams();
        Context context = messageView.getContext();
        if (isLeftSide) {
            messageView.setBackgroundResource(R.drawable.bg_float_message_view_left);
            textViewParams.setMargins(ToastUtil3.dpToPx(context, 8.0f), ToastUtil3.dpToPx(context, 8.0f), ToastUtil3.dpToPx(context, 4.0f), 0);
            closeButtonParams.addRule(RelativeLayout.ALIGN_RIGHT, 0);
            closeButtonParams.addRule(RelativeLayout.ALIGN_LEFT, messageView.getId());
        } else {
            messageView.setBackgroundResource(R.drawable.bg_float_message_view_right);
            textViewParams.setMargins(ToastUtil3.dpToPx(context, 4.0f), ToastUtil3.dpToPx(context, 8.0f), ToastUtil3.dpToPx(context, 8.0f), 0);
            closeButtonParams.addRule(RelativeLayout.ALIGN_LEFT, 0);
            closeButtonParams.addRule(RelativeLayout.ALIGN_RIGHT, messageView.getId());
        }
        closeButton.setLayoutParams(closeButtonParams);
    }
}
