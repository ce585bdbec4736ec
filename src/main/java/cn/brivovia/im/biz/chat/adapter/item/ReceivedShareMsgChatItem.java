/*
 * Renders a received share message by choosing one of two lazily inflated layouts from the parsed
 * share info's type: type 1 uses the share stub, and any other type uses the default stub, which
 * also shows an icon. Each stub is inflated at most once per holder and kept, so a recycled holder
 * may carry both; the one not in use is hidden. The chosen container is tagged with the share data
 * under R.id.share_data and with the message as its plain tag, and its clicks and long clicks come
 * back to this item.
 */
package cn.brivovia.im.biz.chat.adapter.item;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivovia.im.biz.chat.pojo.ChatMessage;

import unnamed.ChatItem;
import unnamed.ImageDisplayHelper;
import unnamed.ShareMessageParser;
import unnamed.ThemeItem;
import unnamed.ThemeItems;

@ThemeItems({
		@ThemeItem(type = R.id.im_chat_item, themeName = "cn.brivovia.im.THEME_DEFAULT", themeId = R.layout.im_chat_theme_default_item_received_share_msg),
		@ThemeItem(type = R.id.im_chat_item, themeName = "cn.brivovia.im.THEME_FLOAT_WINDOW", themeId = R.layout.im_chat_theme_float_item_received_share_msg)
		})
public class ReceivedShareMsgChatItem extends ReceivedMsgChatItem implements View.OnLongClickListener {

	// Holds the two stubs found at creation plus the views of whichever stubs have been inflated;
	// those view fields stay null until their stub's first use.
	static final class ShareViewHolder extends ReceivedMsgViewHolder {
		ViewStub shareStub;
		ViewStub defaultStub;
		View shareContainer;
		View defaultContainer;
        View shareView;
		TextView shareTitle;
        TextView defaultTitle;
		TextView shareDesc;
        TextView defaultDesc;
        ImageView defaultIcon;
        View defaultView;

		ShareViewHolder(View container, ChatMessage message) {
			super(container, message);
		}

		@Override
		final void initContentView(View container) {
			shareStub = (ViewStub) container.findViewById(R.id.share_stub);
            defaultStub = (ViewStub) container.findViewById(R.id.default_stub);
		}
	}

	@Override
	public final ChatItem.ViewHolder createViewHolder(View container, ChatMessage message) {
		return new ShareViewHolder(container, message);
	}

	@Override
	public final void bindViewHolder(ViewHolder holder, ChatMessage chatMessage) {
		ShareViewHolder shareViewHolder = (ShareViewHolder) holder;
		bindSenderInfo(shareViewHolder, chatMessage);

		// Missing content info is replaced with an empty ShareInfo, so binding proceeds with
		// whatever type and texts its constructor gives.
		ShareMessageParser.ShareInfo shareInfo = (ShareMessageParser.ShareInfo) chatMessage.getMessageContentInfo();
		if (shareInfo == null) {
			shareInfo = new ShareMessageParser.ShareInfo();
		}

		switch (shareInfo.type) {
		case 1:
			// The inflated view field doubles as the inflated-once marker, since a ViewStub
			// removes itself from its parent when inflated and cannot be inflated again.
			if (shareViewHolder.shareView == null) {
				shareViewHolder.shareView = shareViewHolder.shareStub.inflate();
				shareViewHolder.shareContainer = shareViewHolder.shareView.findViewById(R.id.share_container);
				shareViewHolder.shareTitle = (TextView) shareViewHolder.shareView.findViewById(R.id.title);
				shareViewHolder.shareDesc = (TextView) shareViewHolder.shareView.findViewById(R.id.desc);
			}
			
			shareViewHolder.shareView.setVisibility(View.VISIBLE);
            // The other layout is hidden only if it was inflated and is currently visible.
            if(null != shareViewHolder.defaultView && shareViewHolder.defaultView.getVisibility() == View.VISIBLE) {
                shareViewHolder.defaultView.setVisibility(View.GONE);
			}
            shareViewHolder.shareTitle.setText(shareInfo.title);
            // The title is hidden when null or empty, while the description is set
            // unconditionally.
            shareViewHolder.shareTitle.setVisibility(TextUtils.isEmpty(shareInfo.title)?View.GONE:View.VISIBLE);
            shareViewHolder.shareDesc.setText(shareInfo.description);
            shareViewHolder.shareContainer.setTag(R.id.share_data, shareInfo.data);
            shareViewHolder.shareContainer.setTag(chatMessage);
            shareViewHolder.shareContainer.setOnClickListener(this);
            shareViewHolder.shareContainer.setOnLongClickListener(this);
			break;
		default:
            if(shareViewHolder.defaultView == null) {
                shareViewHolder.defaultView = shareViewHolder.defaultStub.inflate();
                shareViewHolder.defaultContainer = shareViewHolder.defaultView.findViewById(R.id.container);
                shareViewHolder.defaultTitle = (TextView) shareViewHolder.defaultView.findViewById(R.id.title);
                shareViewHolder.defaultDesc = (TextView) shareViewHolder.defaultView.findViewById(R.id.desc);
                shareViewHolder.defaultIcon = (ImageView) shareViewHolder.defaultView.findViewById(R.id.icon);
            }

            shareViewHolder.defaultView.setVisibility(View.VISIBLE);
            if(null != shareViewHolder.shareView && shareViewHolder.shareView.getVisibility() == View.VISIBLE) {
                shareViewHolder.shareView.setVisibility(View.GONE);
			}
			shareViewHolder.defaultTitle.setText(shareInfo.title);
            shareViewHolder.defaultTitle.setVisibility(TextUtils.isEmpty(shareInfo.title)?View.GONE:View.VISIBLE);
            shareViewHolder.defaultDesc.setText(shareInfo.description);
			// Passes the icon URL together with the default share icon resource to the image
			// helper.
			ImageDisplayHelper.displayImage(shareViewHolder.defaultIcon, shareInfo.iconUrl, R.drawable.im_chat_item_share_icon_default);

			// Same tagging and listeners as the type 1 branch, applied to the default container.
			shareViewHolder.defaultContainer.setTag(R.id.share_data, shareInfo.data);
            shareViewHolder.defaultContainer.setTag(chatMessage);
            shareViewHolder.defaultContainer.setOnClickListener(this);
            shareViewHolder.defaultContainer.setOnLongClickListener(this);

			break;
		}
	}
}
