/*
 * Shows a fixed notice for a message type the client cannot display, ignoring the message content.
 * Each bind reads the notice string and link colour from resources, turns the HTML string into
 * spannable text whose links go to a listener built with this item, and enables link movement so
 * those links respond to taps.
 */
package cn.brivovia.im.biz.chat.adapter.item;

import android.content.Context;
import android.content.res.Resources;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import cn.brivovia.im.biz.chat.pojo.ChatMessage;

import unnamed.HtmlLinkUtils;
import unnamed.ThemeItem;
import unnamed.ThemeItems;
import unnamed.UnknownLinkClickListener;
import unnamed.UrlClickSpan;

/**
 * 未识别消息
 */
@ThemeItems({
		@ThemeItem(type = R.id.im_chat_item, themeName = "cn.brivovia.im.THEME_DEFAULT", themeId = R.layout.im_chat_theme_default_item_received_unknown),
		@ThemeItem(type = R.id.im_chat_item, themeName = "cn.brivovia.im.THEME_FLOAT_WINDOW", themeId = R.layout.im_chat_theme_float_item_received_unknown) })
public class ReceivedUnknownChatItem extends ReceivedMsgChatItem {
	public static final class UnknownViewHolder extends ReceivedMsgViewHolder {
		public TextView textView;

		UnknownViewHolder(View container, ChatMessage message) {
			super(container, message);
		}

		@Override
		final void initContentView(View container) {
			textView = (TextView) container.findViewById(R.id.unknown_textview);
		}
	}

	// Built once per item and shared by every holder it binds.
	UrlClickSpan.UrlClickListener linkClickListener = new UnknownLinkClickListener(this);

	@Override
	public final ViewHolder createViewHolder(View container, ChatMessage message) {
		return new UnknownViewHolder(container, message);
	}

	@Override
	public final void bindViewHolder(ViewHolder holder, ChatMessage message) {
		UnknownViewHolder txtHolder = (UnknownViewHolder) holder;
		bindSenderInfo(txtHolder, message);
		
		TextView textView = txtHolder.textView;
		Context context = textView.getContext();
		Resources resources = context.getResources();
		// Resolved again on every bind, with no cache as in the text items.
		int linkColor = resources.getColor(R.color.link_color);
		String text = resources.getString(R.string.chat_item_received_unknown_text);
		
		textView.setText(HtmlLinkUtils.htmlToSpannable(text, linkColor, linkClickListener));
		// Without LinkMovementMethod, the clickable spans in a TextView receive no touch events.
		textView.setMovementMethod(LinkMovementMethod.getInstance());
	}
}
