/*
 * Renders a received plain-text message: bindViewHolder sets the text through LinkTextHelper with
 * a cached link colour and two link listeners built with this item, tags the view with the message
 * and routes its long clicks here. The static helpers let those listeners reach the parent's click
 * handling, and onLongClick records a long press in the public longPressed flag.
 */
package cn.brivovia.im.biz.chat.adapter.item;

import android.view.View;
import android.widget.TextView;

import cn.brivovia.im.biz.chat.pojo.ChatMessage;

import unnamed.LinkTextHelper;
import unnamed.TextLinkClickListener;
import unnamed.TextLinkLongClickListener;
import unnamed.ThemeItem;
import unnamed.ThemeItems;
import unnamed.UrlClickSpan;

/**
 * 接收的文本消息
 */
@ThemeItems({
		@ThemeItem(type = R.id.im_chat_item, themeName = "cn.brivovia.im.THEME_DEFAULT", themeId = R.layout.im_chat_theme_default_item_received_text_msg),
		@ThemeItem(type = R.id.im_chat_item, themeName = "cn.brivovia.im.THEME_FLOAT_WINDOW", themeId = R.layout.im_chat_theme_float_item_received_text_msg) })
public class ReceivedTextMsgChatItem extends ReceivedMsgChatItem implements View.OnLongClickListener {

	public static final class TextViewHolder extends ReceivedMsgViewHolder {
		public TextView textView;

		TextViewHolder(View container, ChatMessage message) {
			super(container, message);
		}

		@Override
		final void initContentView(View container) {
			textView = (TextView) container.findViewById(R.id.textview);
		}
	}

	// Set to true by onLongClick and not cleared anywhere in this class.
	public boolean longPressed;

	// -1 marks the colour as unresolved; the first bind reads it from resources.
	private int linkColor = -1;
	
	UrlClickSpan.UrlClickListener onLinkClick = new TextLinkClickListener(this);
	
	UrlClickSpan.UrlClickListener onLinkLongClick = new TextLinkLongClickListener(this);

	// 供链接监听器访问
	public static void superOnClick(ReceivedTextMsgChatItem item, View view) {
		item.callSuperOnClick(view);
	}

	// Does the same as superOnClick.
	public static void superOnLinkClick(ReceivedTextMsgChatItem item, View view) {
		item.callSuperOnClick(view);
	}

	@Override
	public final ViewHolder createViewHolder(View container, ChatMessage message) {
		return new TextViewHolder(container, message);
	}

	@Override
	public final void bindViewHolder(ViewHolder holder, ChatMessage message) {
		TextViewHolder txtHolder = (TextViewHolder) holder;
		bindSenderInfo(txtHolder, message);

		String content = message.getContent();
		TextView textView = txtHolder.textView;
		if (linkColor == -1) {
			linkColor = textView.getContext().getResources().getColor(R.color.link_color);
		}
		// Argument order here is long-click listener first, then click listener.
		LinkTextHelper.setText(textView, content, linkColor, onLinkLongClick, onLinkClick);
		textView.setTag(message);
		textView.setOnLongClickListener(this);
	}

	@Override
	public boolean onLongClick(View v) {
		// Long presses on the text view are consumed only when a listener is set; any other case
		// defers to the parent.
		if (itemListener != null && v.getId() == R.id.textview) {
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
