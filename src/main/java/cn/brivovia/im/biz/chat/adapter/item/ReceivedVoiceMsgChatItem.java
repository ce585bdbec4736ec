/*
 * Renders a received voice message: bindViewHolder toggles the unread dot from custom flag 1,
 * hands the parsed URL, duration and message index to the shared VoicePlayManager for the play
 * button, and sizes the container from the duration. Taps and long presses on the whole container
 * are redirected to the play button, so the parent click handling and the item listener see the
 * same view as for a direct tap on the button.
 */
package cn.brivovia.im.biz.chat.adapter.item;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.brivovia.im.biz.chat.pojo.ChatMessage;
import cn.brivovia.im.biz.common.voice.ui.VoicePlayButton;

import unnamed.MessagePreviewParser;
import unnamed.ThemeItem;
import unnamed.ThemeItems;
import unnamed.VoiceContainerHelper;
import unnamed.VoiceInfo;
import unnamed.VoicePlayManager;

/**
 * 接收的语音消息
 */
@ThemeItems({
		@ThemeItem(type = R.id.im_chat_item, themeName = "cn.brivovia.im.THEME_DEFAULT", themeId = R.layout.im_chat_theme_default_item_received_voice_msg),
		@ThemeItem(type = R.id.im_chat_item, themeName = "cn.brivovia.im.THEME_FLOAT_WINDOW", themeId = R.layout.im_chat_theme_float_item_received_voice_msg)
	})
public class ReceivedVoiceMsgChatItem extends ReceivedMsgChatItem implements View.OnLongClickListener {
	static final class VoiceViewHolder extends ReceivedMsgViewHolder {
		View voiceContainer;
		VoicePlayButton voiceButton;
		TextView durationText;
		View unreadDot;

		VoiceViewHolder(View container, ChatMessage message) {
			super(container, message);
		}

		@Override
		final void initContentView(View container) {
			voiceContainer = container.findViewById(R.id.voice_container);
			voiceButton = (VoicePlayButton) voiceContainer.findViewById(R.id.voice_button);
			durationText = (TextView) container.findViewById(R.id.duration);
			unreadDot = container.findViewById(R.id.unread_dot);
		}
	}

	@Override
	public final ViewHolder createViewHolder(View container, ChatMessage message) {
		return new VoiceViewHolder(container, message);
	}

	@Override
	public final void bindViewHolder(ViewHolder holder, ChatMessage chatMessage) {
		VoiceViewHolder voiceHolder = (VoiceViewHolder) holder;
		bindSenderInfo(voiceHolder, chatMessage);

		// 带有该标记时隐藏未读标记
		if (chatMessage.hasCustomFlag(1)) {
			voiceHolder.unreadDot.setVisibility(View.GONE);
		} else {
			voiceHolder.unreadDot.setVisibility(View.VISIBLE);
		}
		
		MessagePreviewParser.ParsedMessage infoObject = (MessagePreviewParser.ParsedMessage) chatMessage.getMessageContentInfo();
		if (infoObject == null) {
			// Missing content info becomes an empty URL with duration 0, which is shown as 0'.
			infoObject = new MessagePreviewParser.ParsedMessage("", 0);
		}

		VoicePlayButton voiceButton = voiceHolder.voiceButton;
		Context context = voiceButton.getContext();
		VoicePlayManager.get(context).bind(voiceButton, infoObject.url, infoObject.duration, chatMessage.getIndex());
		voiceButton.setTag(chatMessage);
		voiceButton.setOnClickListener(this);
		// In the floating-window theme, the VoiceInfo the button carries under its own id is
		// switched to the earpiece; the cast expects the bind call above to have stored it there.
		if ("cn.brivovia.im.THEME_FLOAT_WINDOW".equals(themeName)) {
			VoiceContainerHelper.bindDurationFloat(voiceHolder.voiceContainer, infoObject.duration);
			((VoiceInfo) voiceButton.getTag(voiceButton.getId())).useEarpiece = true;
		} else {
			VoiceContainerHelper.bindDuration(voiceHolder.voiceContainer, infoObject.duration);
		}
		// Duration followed by an apostrophe, so 12 becomes 12'.
		voiceHolder.durationText.setText(infoObject.duration + "'");
		
		voiceHolder.voiceContainer.setOnClickListener(this);
		voiceHolder.voiceContainer.setOnLongClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// A container click is passed on as a click on its voice button.
		if (v.getId() == R.id.voice_container) {
			View voiceButton = v.findViewById(R.id.voice_button);
			super.onClick((VoicePlayButton) voiceButton);
		} else {
			super.onClick(v);
		}
	}

	@Override
	public boolean onLongClick(View v) {
		// Consumed even when no item listener is set, so a container long press never reaches the
		// parent.
		if (v.getId() == R.id.voice_container) {
			VoicePlayButton voiceButton = (VoicePlayButton) v.findViewById(R.id.voice_button);
			if (itemListener != null) {
				itemListener.onItemLongClick(voiceButton);
			}
			return true;
		}
		return super.onLongClick(v);
	}
}
