/*
 * Renders a received rich-text message: bindViewHolder fills the holder's text view with linked
 * text, tags it with the message, routes its long clicks here, then picks the bubble background.
 * For an at-message whose animation window is still open, it plays a transition on that
 * background. The link listeners are built with this item and reach back through the static
 * helpers, which expose the parent's click handling and the long-press flag that onLongClick sets.
 */
package cn.brivovia.im.biz.chat.adapter.item;

import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.widget.TextView;

import cn.brivovia.im.biz.chat.pojo.ChatMessage;

import unnamed.ChatItem;
import unnamed.LinkTextHelper;
import unnamed.RichLinkClickListener;
import unnamed.RichLinkLongClickListener;
import unnamed.ThemeItem;
import unnamed.ThemeItems;
import unnamed.UrlClickSpan;

@ThemeItems({
		@ThemeItem(type = R.id.im_chat_item, themeName = "cn.brivovia.im.THEME_DEFAULT", themeId = R.layout.im_chat_theme_default_item_received_richtext),
		@ThemeItem(type = R.id.im_chat_item, themeName = "cn.brivovia.im.THEME_FLOAT_WINDOW", themeId = R.layout.im_chat_theme_float_item_received_richtext) })
public class ReceivedRichTextChatItem extends ReceivedMsgChatItem implements View.OnLongClickListener {
	// Milliseconds an at-message animation may have run before bindViewHolder shortens or drops
	// the rest of it.
	final int animThreshold = 1000;
	private boolean longPressed;

	// Link colour cache; -1 means not yet resolved, so the resource is read on the first bind
	// only.
	private int linkColor = -1;

	UrlClickSpan.UrlClickListener onLinkClick = new RichLinkClickListener(this);
	UrlClickSpan.UrlClickListener onLinkLongClick = new RichLinkLongClickListener(this);

	// 供链接监听器访问
	public static void superOnClick(ReceivedRichTextChatItem item, View view) {
		item.callSuperOnClick(view);
	}

	public static boolean isLongPressed(ReceivedRichTextChatItem item) {
		return item.longPressed;
	}

	// Clears the flag and always returns false.
	public static boolean resetLongPressed(ReceivedRichTextChatItem item) {
		item.longPressed = false;
		return false;
	}

	public final class RichTextViewHolder extends ReceivedMsgViewHolder {
		public TextView textView;

		RichTextViewHolder(View container, ChatMessage message) {
			super(container, message);
		}

		@Override
		final void initContentView(View container) {
			textView = (TextView) container.findViewById(R.id.richtext);
		}
	}

	@Override
	public final ChatItem.ViewHolder createViewHolder(View container, ChatMessage message) {
		return new RichTextViewHolder(container, message);
	}

	@Override
	public final void bindViewHolder(ViewHolder holder, ChatMessage message) {
		RichTextViewHolder rtxtHolder = (RichTextViewHolder) holder;
		bindSenderInfo(rtxtHolder, message);

		String content = message.getContent();
		TextView textView = rtxtHolder.textView;
		if (linkColor == -1) {
			linkColor = textView.getContext().getResources().getColor(R.color.link_color);
		}
		LinkTextHelper.setRichText(textView, content, linkColor, onLinkClick, onLinkLongClick);
		textView.setTag(message);
		textView.setOnLongClickListener(this);

		int paddingL = textView.getPaddingLeft();
		int paddingR = textView.getPaddingRight();
		int paddingT = textView.getPaddingTop();
		int paddingB = textView.getPaddingBottom();

		// Worked case with a stored duration of 5000: started 3000 ms ago gives pass 3000, above
		// the threshold and below the duration, so duration becomes 3000; started 6000 ms ago
		// gives 0, so the plain background is set and the at flag cleared; started 500 ms ago
		// keeps 5000. A start time of 0 or less also keeps the stored duration.
		if (message.isAtMsg()) {
			long startTime = message.getAnimStartTime();
			long duration = message.getAnimDuration();
			if (startTime > 0) {
				long pass = System.currentTimeMillis() - message.getAnimStartTime();
				if (pass > animThreshold) {
					if (pass < duration) {
						duration = pass;
					} else {
						duration = 0;
					}
				}
			}

			if (duration > 0) {
				// The start time is reset to now each time the transition is started.
				message.setAnimStartTime(System.currentTimeMillis());
				if (textView.getBackground() instanceof TransitionDrawable) {
					TransitionDrawable drawable = (TransitionDrawable) textView.getBackground();
					drawable.resetTransition();
					drawable.startTransition((int) duration);
				} else {
					// A background that is not yet a transition is replaced by the
					// received-message drawable, and the cast below expects that drawable to be a
					// TransitionDrawable.
					textView.setBackgroundResource(R.drawable.im_chat_item_received_msg_bg);
					((TransitionDrawable) textView.getBackground()).startTransition((int) duration);
				}
			} else {
				textView.setBackgroundResource(R.drawable.im_chat_item_received_msg_bg_normal);
				message.setAtMsgFlag(false);
			}
		} else {
			textView.setBackgroundResource(R.drawable.im_chat_item_received_msg_bg_normal);
		}
		textView.setPadding(paddingL, paddingT, paddingR, paddingB); // setBack会影响padding属性
	}

	@Override
	public boolean onLongClick(View v) {
		// Only long presses on the rich text view with a listener attached are consumed here; any
		// other case goes to the parent.
		if (itemListener != null && v.getId() == R.id.richtext) {
			longPressed = true;
			itemListener.onItemLongClick(v);
			return true;
		} else {
			return super.onLongClick(v);
		}
	}

	private void callSuperOnClick(View view) {
		super.onClick(view);
	}
}
