/*
 * Shows notification messages as one line of linked text whose wording depends on who sent it. The
 * sender sees selfText and everyone else sees otherText. The text is HTML turned into spans in the
 * link colour, and link taps go to a NotificationLinkListener. Two layouts are registered, one for
 * the default theme and one for the floating-window theme. Both must contain the container and
 * content ids that the holder looks up.
 */
package cn.brivovia.im.biz.chat.adapter.item;

import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import cn.brivovia.im.biz.chat.pojo.ChatMessage;

import unnamed.AccountManager;
import unnamed.AccountUtil;
import unnamed.ChatItem;
import unnamed.ChatItemLayout;
import unnamed.ChatItemLayouts;
import unnamed.HtmlLinkUtils;
import unnamed.NotificationContentInfo.NotificationContent;
import unnamed.NotificationLinkListener;
import unnamed.UrlClickSpan;

@ChatItemLayouts(
	value = {
		@ChatItemLayout(layout = R.layout.im_chat_item_notification, theme = "cn.brivovia.im.THEME_DEFAULT"),
		@ChatItemLayout(layout = R.layout.im_chat_item_notification_float, theme = "cn.brivovia.im.THEME_FLOAT_WINDOW")
	}
)
public class NotificationChatItem extends ChatItem {


    public final class NotificationViewHolder extends ViewHolder {

        View container;

        public TextView contentView;

        NotificationViewHolder(View view) {
            container = view.findViewById(R.id.container);
            contentView = (TextView) view.findViewById(R.id.content);
        }
    }


    // One listener is shared by every holder this item binds.
    UrlClickSpan.UrlClickListener linkListener = new NotificationLinkListener(this);


	public NotificationChatItem() {
	}
	
	/**
	 * 释放资源，因为使用缓存，所以子类可能需要释放一些资源
	 */
	@Override
	public final void release() {
	}
	
	/**
	 * 创建ViewHolder对象
	 */
	@Override
	public final ViewHolder createViewHolder(View view, ChatMessage chatMessage) {
		return new NotificationViewHolder(view);
	}
	
	@Override
	public final void bindViewHolder(ViewHolder holder, ChatMessage chatMessage) {

        NotificationViewHolder viewHolder = (NotificationViewHolder) holder;

        NotificationContent notificationContent = (NotificationContent) chatMessage.getMessageContentInfo();
        // A missing content object is replaced by an empty one, so the sender comparison and text
        // fields below can be read without null checks.
        if (notificationContent == null) {
            notificationContent = new NotificationContent();
        }

        int linkColor = viewHolder.contentView.getContext().getResources().getColor(R.color.im_link_text);


        // The account is refreshed first so that the current uid used in the comparison reflects
        // the signed-in user.
        AccountManager.getInstance().refresh();
        long curUid = AccountUtil.getCurrentUid();
        if (notificationContent.senderId == curUid) {
            // With no selfText the whole row is hidden and the content view keeps its old text.
            // Because holders are reused, the other two paths set the container visible again.
            if (TextUtils.isEmpty(notificationContent.selfText)) {
                viewHolder.container.setVisibility(View.GONE);
            } else {
                CharSequence message = HtmlLinkUtils.htmlToSpannable(notificationContent.selfText, linkColor, linkListener);
                viewHolder.contentView.setText(message);
                viewHolder.container.setVisibility(View.VISIBLE);
            }

        } else {
            // Messages from other senders are always shown, even when otherText is empty.
            CharSequence message = HtmlLinkUtils.htmlToSpannable(notificationContent.otherText, linkColor, linkListener);
            viewHolder.contentView.setText(message);
            viewHolder.container.setVisibility(View.VISIBLE);
        }

        // LinkMovementMethod is what lets the link spans receive taps.
        viewHolder.contentView.setMovementMethod(LinkMovementMethod.getInstance());
    }

	@Override
	public final void bindSelectState(ViewHolder holder, boolean select, ChatMessage chatMessage) {

	}

}
