/*
 * Renders a sent image message on top of the shared sent-message binding. The image view is tagged
 * with the image info for clicks and, once sending has finished, with the message under
 * R.id.menu_data for long clicks. A BubbleImageView gets the known pixel size, and the local path,
 * URL and whether a size was known are all passed to the image loader.
 */
package cn.brivovia.im.biz.chat.adapter.item;

import android.view.View;
import android.widget.ImageView;

import cn.brivovia.im.biz.chat.pojo.ChatMessage;
import cn.brivovia.im.biz.chat.ui.BubbleImageView;

import unnamed.ImageDisplayHelper;
import unnamed.RichImageInfo;
import unnamed.ThemeItem;
import unnamed.ThemeItems;

/**
 * 自己发出的图片消息
 */
@ThemeItems({
		@ThemeItem(type = R.id.im_chat_item, themeName = "cn.brivovia.im.THEME_DEFAULT", themeId = R.layout.im_chat_theme_default_item_sent_image_msg) })
public class SentImageMsgChatItem extends SentMsgChatItem implements View.OnLongClickListener {

	static final class ImageViewHolder extends SentViewHolder {
		ImageView imageView;

		ImageViewHolder(View container, ChatMessage message) {
			super(container, message);
		}

		@Override
		final void findViews(View container) {
			imageView = (ImageView) container.findViewById(R.id.image);
		}
	}

	@Override
	public final ViewHolder createViewHolder(View container, ChatMessage message) {
		return new ImageViewHolder(container, message);
	}

	@Override
	public final void bindViewHolder(ViewHolder holder, ChatMessage message) {
		ImageViewHolder imageHolder = (ImageViewHolder) holder;
		bindSentMessage(imageHolder, message);

		RichImageInfo.ImageInfo infoObject = (RichImageInfo.ImageInfo) message.getMessageContentInfo();
		if (infoObject == null) {
			// A missing info object is replaced by one built from an empty string, so tagging and
			// loading still run.
			infoObject = new RichImageInfo.ImageInfo("");
		}
		imageHolder.imageView.setTag(infoObject);
		imageHolder.imageView.setOnClickListener(this);
		// While sending, the menu data tag is cleared and long clicks are switched off.
		if (message.isSending()) { // 正在发送
			imageHolder.imageView.setTag(R.id.menu_data, null);
			imageHolder.imageView.setOnLongClickListener(null);
		} else {
			imageHolder.imageView.setTag(R.id.menu_data, message);
			imageHolder.imageView.setOnLongClickListener(this);
		}
		// Stays false for a plain ImageView.
		boolean hasSize = false;
		if (imageHolder.imageView instanceof BubbleImageView) {
			BubbleImageView imageView = (BubbleImageView) imageHolder.imageView;
			// Only a positive width and height count as a known size. Otherwise the override is reset to
			// 0 x 0 and hasSize stays false.
			if (infoObject.width > 0 && infoObject.height > 0) {
				imageView.setOverrideSize(infoObject.width, infoObject.height);
				imageView.setMaskResource(R.drawable.im_chat_mask_white_rndrect);
				hasSize = true;
			} else {
				imageView.setOverrideSize(0, 0);
			}
		}
		ImageDisplayHelper.displayImageByNetwork(imageHolder.imageView, infoObject.localPath, infoObject.url, false, hasSize);
	}

	@Override
	public boolean onLongClick(View v) {
		if (itemListener != null) {
			itemListener.onItemLongClick(v);
			return true;
		}
		return false;
	}
}
