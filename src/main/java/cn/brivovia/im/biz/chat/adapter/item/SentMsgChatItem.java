/*
 * Base for items showing the user's own messages. SentViewHolder finds the shared views, inflating
 * the group nickname block for group chats, then hands the inner im_chat_item view to the
 * subclass's findViews. bindSentMessage, called from each subclass's bind, fills sender info
 * through a lazily created binder, then sets the avatar, the sending or failed state and the
 * selection check. setSelectMode shows or hides the selection controls, and onClick forwards every
 * click to the item listener.
 */
package cn.brivovia.im.biz.chat.adapter.item;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivovia.im.biz.chat.pojo.ChatMessage;
import cn.brivovia.im.biz.group.pojo.GroupMemberInfo;

import unnamed.ChatConstants;
import unnamed.ChatItem;
import unnamed.GroupSenderInfoBinder;
import unnamed.ImageDisplayHelper;
import unnamed.MemberRoleTextHelper;
import unnamed.PrivateSenderInfoBinder;
import unnamed.SelectAreaClickListener;
import unnamed.SelectCheckClickListener;
import unnamed.SenderInfoBinder;
import unnamed.ThemeEntries;
import unnamed.ThemeEntry;

@ThemeEntries({
		@ThemeEntry(type = R.layout.im_chat_theme_default_item_sent_msg, themeName = "cn.brivovia.im.THEME_DEFAULT"),
		@ThemeEntry(type = R.layout.im_chat_theme_float_item_sent_msg, themeName = "cn.brivovia.im.THEME_FLOAT_WINDOW") })
public abstract class SentMsgChatItem extends ChatItem implements View.OnClickListener {
	// Created on the first bindSentMessage and then kept, so its group or private kind is set by
	// the first message this item binds; release() passes teardown to it.
	private SenderInfoBinder senderInfoBinder;

	@Override
	public final void release() {
		if (senderInfoBinder != null) {
			senderInfoBinder.release();
		}
	}
	
	public static abstract class SentViewHolder extends ViewHolder {
		View contentContainer;
		ImageView avatar;
		TextView nicknameText;
		TextView memberTagText;
		View sendingIndicator;
		ImageButton retryButton;
		View selectArea;
		public CheckBox selectCheckBox;

		SentViewHolder(View container, ChatMessage message) {
			contentContainer = container.findViewById(R.id.message_container);
			avatar = (ImageView) container.findViewById(R.id.avatar);
			retryButton = (ImageButton) container.findViewById(R.id.resend);

			sendingIndicator = container.findViewById(R.id.sending_indicator);

			selectArea = container.findViewById(R.id.select_area);
			selectCheckBox = (CheckBox) container.findViewById(R.id.select_check);

			if (message.getBizType() == ChatConstants.ChatType.GroupChat.value) {
				ViewStub stub = (ViewStub) container.findViewById(R.id.group_info_stub);
				// A null stub, absent from the layout or already inflated, is skipped, leaving
				// nicknameText and memberTagText null, just as they are for non-group messages.
				if (stub != null) {
					View group = stub.inflate();
					group.setVisibility(View.VISIBLE);
					nicknameText = (TextView) group.findViewById(R.id.nickname);
					memberTagText = (TextView) group.findViewById(R.id.member_tag);
				}
			}

			View oldPart = container.findViewById(R.id.im_chat_item);
			// findViews runs inside this constructor, before the subclass's own field
			// initializers; a subclass field given an initializer would overwrite what findViews
			// set.
			findViews(oldPart);
		}

		abstract void findViews(View oldPart);
	}

	public final void bindSentMessage(SentViewHolder holder, ChatMessage message) {
		if (message.getBizType() == ChatConstants.ChatType.GroupChat.value) {
			if (senderInfoBinder == null) {
				senderInfoBinder = new GroupSenderInfoBinder(this);
			}
			senderInfoBinder.bind(message);

			// Group member info in the message tag supplies the logo URL and nickname, with the
			// group nickname taking precedence over the user name; an empty result leaves the
			// message's nickname unchanged. Without that info, the role tag is hidden.
			if (message.getTag() instanceof GroupMemberInfo) {
				GroupMemberInfo member = (GroupMemberInfo) message.getTag();
				message.setLogoUrl(member.logoUrl);
				String nickname;
				if (TextUtils.isEmpty(member.groupNickname)) {
					nickname = member.userName;
				} else {
					nickname = member.groupNickname;
				}
				if (!TextUtils.isEmpty(nickname)) {
					message.setNickname(nickname);
				}
				if (holder.memberTagText != null) {
					holder.memberTagText.setTag(message);
					MemberRoleTextHelper.apply(holder.memberTagText, message, member);
				}
			} else if (holder.memberTagText != null) {
				holder.memberTagText.setVisibility(View.GONE);
			}

			if (holder.nicknameText != null) {
				String nickname = message.getNickname();
				// A null nickname is shown as an empty string.
				if (nickname == null) {
					nickname = "";
				}
				holder.nicknameText.setText(nickname);
			}

		} else {
			if (senderInfoBinder == null) {
				senderInfoBinder = new PrivateSenderInfoBinder(this);
			}

			senderInfoBinder.bind(message);
		}

		ImageDisplayHelper.displayImageDefault(holder.avatar, message.getLogoUrl());
		holder.avatar.setTag(message);
		holder.avatar.setOnClickListener(this);

		// Only the failed state (768) tags the retry button with the message and listens for its
		// clicks; the sending state (256) shows the indicator, and every other state hides both.
		switch (message.getMessageState()) {
		case 256: // 发送中
			holder.sendingIndicator.setVisibility(View.VISIBLE);
			holder.retryButton.setTag(null);
			holder.retryButton.setOnClickListener(null);
			holder.retryButton.setVisibility(View.GONE);
			break;
		case 768: // 发送失败
			holder.sendingIndicator.setVisibility(View.GONE);
			holder.retryButton.setTag(message);
			holder.retryButton.setOnClickListener(this);
			holder.retryButton.setVisibility(View.VISIBLE);
			break;
		default:
			holder.sendingIndicator.setVisibility(View.GONE);
			holder.retryButton.setTag(null);
			holder.retryButton.setOnClickListener(null);
			holder.retryButton.setVisibility(View.GONE);
			break;
		}

		if (holder.selectCheckBox != null) {
			holder.selectCheckBox.setChecked(message.isMultiSelectState());
		}

		if (holder.contentContainer != null) {
			holder.contentContainer.setOnClickListener(this);
		}
	}

	@Override
	public final void setSelectMode(ViewHolder holder, boolean flag, ChatMessage message) {
		// Holders of other types, or holders lacking either selection view, are left unchanged.
		if (holder instanceof SentMsgChatItem.SentViewHolder) {
			SentViewHolder sentViewHolder = (SentViewHolder) holder;
			if (sentViewHolder.selectArea != null && sentViewHolder.selectCheckBox != null) {
				if (flag) {
					sentViewHolder.selectCheckBox.setVisibility(View.VISIBLE);
					sentViewHolder.selectArea.setVisibility(View.VISIBLE);
					// Fresh listeners carrying this message and holder are set every time select
					// mode is turned on; turning it off only hides the views and leaves the
					// listeners attached.
					sentViewHolder.selectArea.setOnClickListener(new SelectAreaClickListener(this, message,
							sentViewHolder));
					sentViewHolder.selectCheckBox.setOnClickListener(new SelectCheckClickListener(this, message,
							sentViewHolder));
				} else {
					sentViewHolder.selectCheckBox.setVisibility(View.GONE);
					sentViewHolder.selectArea.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Every click is forwarded whatever view it came from, and nothing happens when no
		// listener is set.
		if (itemListener != null) {
			itemListener.onItemClick(v);
		}
	}

}
