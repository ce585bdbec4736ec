/*
 * Base class for chat items showing a received message. The view holder finds the avatar and
 * checkbox, inflates the nickname row for group chats only, and then lets each subclass find its
 * content view. Subclasses call bindSenderInfo from their bind. It picks a sender-info binder by
 * chat type, fills in the nickname, logo, role text and gender when the message's tag holds member
 * or account info, and loads the avatar. bindSelectState shows or hides the multi-select checkbox.
 * Taps and long presses on the avatar reach the shared item listener through onClick and
 * onLongClick.
 */
package cn.brivovia.im.biz.chat.adapter.item;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivovia.im.biz.chat.pojo.ChatMessage;
import cn.brivovia.im.biz.group.pojo.GroupMemberInfo;
import cn.brivovia.im.biz.publicaccount.pojo.PublicAccountInfo;

import unnamed.ChatConstants.ChatType;
import unnamed.ChatItem;
import unnamed.ChatItemLayout;
import unnamed.ChatItemLayouts;
import unnamed.CheckBoxClickListener;
import unnamed.CheckBoxContainerClickListener;
import unnamed.DefaultSenderInfoBinder;
import unnamed.GroupSenderInfoBinder;
import unnamed.ImageDisplayHelper;
import unnamed.MemberRoleTextHelper;
import unnamed.PublicAccountSenderInfoBinder;
import unnamed.SenderInfoBinder;

@ChatItemLayouts(
	value = {
		@ChatItemLayout(layout = R.layout.im_chat_theme_default_item_received_base, theme = "cn.brivovia.im.THEME_DEFAULT"),
		@ChatItemLayout(layout = R.layout.im_chat_theme_float_item_received_base, theme = "cn.brivovia.im.THEME_FLOAT_WINDOW")
	}
)
public abstract class ReceivedMsgChatItem extends ChatItem implements View.OnClickListener, View.OnLongClickListener {
		
	// The nickname, remark and gender views exist only for group chats and stay null otherwise, so
	// bind code checks them before use.
	public static abstract class ReceivedMsgViewHolder extends ViewHolder {

        View avatarLayout;

        ImageView avatar;

        public CheckBox checkBox;

        View checkBoxContainer;

        ImageView genderIcon;

        TextView nicknameView;

        TextView remarkView;

		ReceivedMsgViewHolder(View view, ChatMessage chatMessage) {
            avatarLayout = view.findViewById(R.id.avatar_layout);

            avatar = (ImageView) view.findViewById(R.id.im_avatar);

		    checkBoxContainer = view.findViewById(R.id.item_check_box_container);
            checkBox = (CheckBox) view.findViewById(R.id.item_check_box);
		    
            //如果是群聊消息,inflate nickname_stub,并且设置 nicknameView
            if (chatMessage.getBizType() == ChatType.GroupChat.code) {
            	ViewStub stub = (ViewStub) view.findViewById(R.id.nickname_stub);
            	// A ViewStub can be inflated only once. Each holder runs this once, on its own
            	// view.
            	View subView = stub.inflate();
            	subView.setVisibility(View.VISIBLE);
                nicknameView = (TextView) view.findViewById(R.id.received_nickname);
                remarkView = (TextView) view.findViewById(R.id.group_sender_title_tip);
                genderIcon = (ImageView) view.findViewById(R.id.group_gender);
            }
			
            // This is called from the constructor, so a subclass override runs before the
            // subclass's own field initializers. Fields it sets must not have initializers, or
            // they would be reset afterwards.
            initContentView(view.findViewById(R.id.received_container));
		}
		
		abstract void initContentView(View view);
		
	}

    // The binder is created lazily on the first bind and reused for later messages of the same
    // chat type. It is replaced when the chat type needs a different binder.
    private SenderInfoBinder messageBinder;

	public ReceivedMsgChatItem() {
	}
	
	/**
	 * 释放资源，因为使用缓存，所以子类可能需要释放一些资源
	 */
	@Override
	public final void release() {
		if (messageBinder != null) {
			messageBinder.release();
		}
	}
		
	/**
	 * 重新获取数据，绑定信息
	 * @param holder
	 */
	public final void bindSenderInfo(ReceivedMsgViewHolder holder, ChatMessage chatMessage) {
		// 绑定数据
		if (chatMessage.getBizType() == ChatType.GroupChat.code) {
			// A missing binder, or one of another class, is released and replaced by a group
			// binder. An existing group binder is reused.
			if (messageBinder == null || messageBinder.getClass() != GroupSenderInfoBinder.class) {
				releaseBinder();
				messageBinder = new GroupSenderInfoBinder(this);
			}
			messageBinder.bind(chatMessage);

			// When the tag holds member info, it supplies the logo, nickname, role text and
			// gender. Otherwise the role and gender views are hidden so a recycled row shows no
			// stale values.
			if (chatMessage.getTag() instanceof GroupMemberInfo) {
				GroupMemberInfo info = (GroupMemberInfo) chatMessage.getTag();
				chatMessage.setLogoUrl(info.logoUrl);

                // The nickname comes from the remark first, then the group nickname, then the user
                // name. For example, an empty remark and group nickname with user name Lee gives
                // Lee. If all three are empty, the message keeps its existing nickname.
                String nickname;
                if (!TextUtils.isEmpty(info.remark)) {
                    nickname = info.remark;
                } else if (!TextUtils.isEmpty(info.groupNickname)) {
                    nickname = info.groupNickname;
                } else {
                    nickname = info.userName;
                }

				if (!TextUtils.isEmpty(nickname)) {
					chatMessage.setNickname(nickname);
				}

				if (holder.remarkView != null) {
                    holder.remarkView.setTag(chatMessage);
					MemberRoleTextHelper.bind(holder.remarkView, chatMessage, info);
                }


                if (holder.genderIcon != null) {
                    // A gender of 0 shows the icon, and any other value hides it.
                    boolean male = info.gender == 0;
                    if (male) {
                        holder.genderIcon.setVisibility(View.VISIBLE);
                    } else {
                        holder.genderIcon.setVisibility(View.GONE);
                    }
                }
			} else {
                if (holder.remarkView != null) {
                    holder.remarkView.setVisibility(View.GONE);
                }

                if (holder.genderIcon != null) {
                    holder.genderIcon.setVisibility(View.GONE);
                }
            }

            if (holder.nicknameView != null) {
                String nickname = chatMessage.getNickname();
                // A null nickname is shown as empty text, replacing whatever name a recycled view
                // last held.
                if (nickname == null) {
                    nickname = "";
                }
                holder.nicknameView.setText(nickname);
            }
        }

        // This check is separate from the group one, so a group message also reaches the else
        // branch below. There the group condition keeps the group binder instead of swapping in
        // the default one.
        if (chatMessage.getBizType() == ChatType.PublicAccount.code) {
            if (messageBinder == null || messageBinder.getClass() != PublicAccountSenderInfoBinder.class) {
                releaseBinder();
                messageBinder = new PublicAccountSenderInfoBinder(this);
            }
            messageBinder.bind(chatMessage);

            if (chatMessage.getTag() instanceof PublicAccountInfo) {
				PublicAccountInfo info = (PublicAccountInfo) chatMessage.getTag();
				chatMessage.setLogoUrl(info.logoUrl);

                String nickname;
                if (TextUtils.isEmpty(info.name)) {
                    // With no name, the nickname is the prefix followed by the account id. For
                    // example, paId 123 gives 公众号123.
                    nickname = "公众号" + info.paId;
                } else {
                    nickname = info.name;
                }

				if (!TextUtils.isEmpty(nickname)) {
					chatMessage.setNickname(nickname);
				}
			}

            ImageDisplayHelper.displayImageDefault(holder.avatar, chatMessage.getLogoUrl());

            holder.avatar.setTag(chatMessage);
            holder.avatar.setOnClickListener(this);
            holder.avatar.setOnLongClickListener(this);
		} else {
			// Other chat types get the default binder, which is swapped in only when the current
			// binder has a different class. For example, after a group bind, a single-chat message
			// releases the group binder and creates a default one.
			if (messageBinder == null || (chatMessage.getBizType() != ChatType.GroupChat.code
					&& messageBinder.getClass() != DefaultSenderInfoBinder.class)) {
				releaseBinder();
				messageBinder = new DefaultSenderInfoBinder(this);
			}
			messageBinder.bind(chatMessage);
		}

        if (holder.checkBox != null) {
            // The checkbox state is restored from the message on every bind, since holders are
            // reused across messages.
            holder.checkBox.setChecked(chatMessage.isMultiSelectState());
        }

        // The avatar loads the logo URL, which was already updated from the tag above when member
        // or account info was present.
        ImageDisplayHelper.displayImageDefault(holder.avatar, chatMessage.getLogoUrl());

        holder.avatar.setTag(chatMessage);
        holder.avatar.setOnClickListener(this);
        holder.avatar.setOnLongClickListener(this);

        if (holder.avatarLayout != null) {
            holder.avatarLayout.setOnClickListener(this);
        }
	}

	// Setting the field to null after release makes the callers' null checks create a fresh
	// binder.
	private void releaseBinder() {
		if (messageBinder != null) {
			messageBinder.release();
			messageBinder = null;
		}
	}

	// Acts only when both the checkbox and its container exist. In select mode, each call attaches
	// new click listeners tied to this message and holder. Otherwise both views are hidden.
	@Override
	public final void bindSelectState(ViewHolder holder, boolean select, ChatMessage chatMessage) {
		if (holder instanceof ReceivedMsgViewHolder) {
			ReceivedMsgViewHolder viewHolder = (ReceivedMsgViewHolder) holder;
			if (viewHolder.checkBoxContainer != null && viewHolder.checkBox != null) {
				if (select) {
					// 选择状态
					viewHolder.checkBox.setVisibility(View.VISIBLE);
                    viewHolder.checkBoxContainer.setVisibility(View.VISIBLE);

                    viewHolder.checkBoxContainer.setOnClickListener(new CheckBoxContainerClickListener(this, chatMessage, viewHolder));

                    viewHolder.checkBox.setOnClickListener(new CheckBoxClickListener(this, chatMessage, viewHolder));
				} else {
					// 非选择状态
					viewHolder.checkBox.setVisibility(View.GONE);
                    viewHolder.checkBoxContainer.setVisibility(View.GONE);
				}
			}
		}
	}

    // Returns true, consuming the long press, only when an item listener is set.
    @Override
    public boolean onLongClick(View v) {
        boolean result = false;
        if (itemListener != null) {
            itemListener.onItemLongClick(v);
            result = true;
        }
        return result;
    }

    // Taps are dropped when no item listener is set.
    @Override
    public void onClick(View v) {
        if (itemListener != null) {
            itemListener.onItemClick(v);
        }
    }

}
