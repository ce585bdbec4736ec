/*
 * Binds a sent message's text into one of two theme layouts, running the shared sent-row binding
 * first; parsed voice content replaces the text with a label and its length. The bound text view
 * keeps the message as its tag and forwards long presses to the item listener.
 */
package cn.brivovia.im.biz.chat.adapter.item;

import android.view.View;
import android.widget.TextView;

import cn.brivovia.im.biz.chat.pojo.ChatMessage;

import unnamed.MessagePreviewParser;
import unnamed.ThemeItem;
import unnamed.ThemeItems;

/**
 * A text message the user sent: the text in the sent row's bubble (a voice shows its length).
 */
@ThemeItems({
		@ThemeItem(type = R.id.im_chat_item, themeName = "cn.brivovia.im.THEME_DEFAULT", themeId = R.layout.im_chat_theme_default_item_sent_text_msg),
		@ThemeItem(type = R.id.im_chat_item, themeName = "cn.brivovia.im.THEME_FLOAT_WINDOW", themeId = R.layout.im_chat_theme_float_item_sent_text_msg) })
public class SentTextMsgChatItem extends SentMsgChatItem implements View.OnLongClickListener {

	public static class TextViewHolder extends SentViewHolder {
		TextView textView;

		TextViewHolder(View container, ChatMessage message) {
			super(container, message);
		}

		@Override
		final void findViews(View container) {
			textView = (TextView) container.findViewById(R.id.textview);
		}
	}

	public SentTextMsgChatItem() {
	}

	@Override
	public final ViewHolder createViewHolder(View container, ChatMessage message) {
		// Each holder is a TextViewHolder, which the cast in bindViewHolder relies on.
		return new TextViewHolder(container, message);
	}

	@Override
	public final void bindViewHolder(ViewHolder holder, ChatMessage message) {
		TextViewHolder textHolder = (TextViewHolder) holder;
		bindSentMessage(textHolder, message);
		if (message.getMessageContentInfo() instanceof MessagePreviewParser.ParsedMessage) {
			// A voice the user sent shows as the word and its length, "语音 3'".
			textHolder.textView.setText(textHolder.textView.getContext().getString(R.string.im_chat_mode_voice) + " "
					+ ((MessagePreviewParser.ParsedMessage) message.getMessageContentInfo()).duration + "'");
		} else {
			textHolder.textView.setText(message.getContent());
		}
		// Stored on the view that onLongClick passes to itemListener, so the handler can reach the
		// message from the view.
		textHolder.textView.setTag(message);
		textHolder.textView.setOnLongClickListener(this);
	}

	@Override
	public boolean onLongClick(View v) {
		// The press is consumed only when a listener exists; otherwise false lets the view's
		// default long-press handling run.
		if (itemListener != null) {
			itemListener.onItemLongClick(v);
			return true;
		}
		return false;
	}
}
