/*
 * Shows a group announcement message as one text line. A prefix string resource is joined to the
 * message content, the joined text is converted from HTML to spans in the link colour, and the
 * result is set on the content view. Taps on links go to an AnnouncementLinkListener owned by this
 * item. No per-message state is kept, so release and bindSelectState have nothing to do.
 */
package cn.brivovia.im.biz.chat.adapter.item;

import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import cn.brivovia.im.biz.chat.pojo.ChatMessage;

import unnamed.AnnouncementLinkListener;
import unnamed.ChatItem;
import unnamed.ChatItemLayout;
import unnamed.ChatItemLayouts;
import unnamed.HtmlLinkUtils;
import unnamed.UrlClickSpan;

@ChatItemLayouts(
	value = {
		@ChatItemLayout(layout = R.layout.im_chat_item_announcement, theme = "cn.brivovia.im.THEME_DEFAULT")
	}
)
public class AnnouncementChatItem extends ChatItem {

    public final class AnnouncementViewHolder extends ViewHolder {

        public TextView contentView;

        AnnouncementViewHolder(View view) {
            contentView = (TextView) view.findViewById(R.id.announcement_content);
        }
    }


    // A single listener is created per item and shared by every holder this item binds.
    UrlClickSpan.UrlClickListener linkListener = new AnnouncementLinkListener(this);


	public AnnouncementChatItem() {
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
		return new AnnouncementViewHolder(view);
	}
	
	@Override
	public final void bindViewHolder(ViewHolder holder, ChatMessage chatMessage) {

        AnnouncementViewHolder viewHolder = (AnnouncementViewHolder) holder;

        String prefix = viewHolder.contentView.getContext().getString(R.string.im_announcement_prefix);
        int linkColor = viewHolder.contentView.getContext().getResources().getColor(R.color.im_link_text);
        // The prefix is joined before conversion, so it is parsed as HTML together with the
        // content and any markup in it is applied too.
        CharSequence message = HtmlLinkUtils.htmlToSpannable(prefix + chatMessage.getContent(), linkColor, linkListener);
        viewHolder.contentView.setText(message);
        // Without LinkMovementMethod the link spans would not respond to taps.
        viewHolder.contentView.setMovementMethod(LinkMovementMethod.getInstance());
    }

	@Override
	public final void bindSelectState(ViewHolder holder, boolean select, ChatMessage chatMessage) {

	}

}
