/*
 * Binds received image messages. It first fills in the sender details through the base class. It
 * then tags the image view with the image info for taps and with the message for long presses,
 * pre-sizes a bubble image when the message carries dimensions, and starts a network load of the
 * full and thumbnail URLs. Taps and long presses go to the base class handlers, which forward them
 * to the item listener.
 */
package cn.brivovia.im.biz.chat.adapter.item;

import android.view.View;
import android.widget.ImageView;

import cn.brivovia.im.biz.chat.pojo.ChatMessage;
import cn.brivovia.im.biz.chat.ui.BubbleImageView;

import unnamed.ChatItemBinding;
import unnamed.ChatItemConfig;
import unnamed.ImageDisplayHelper;
import unnamed.RichImageInfo.ImageInfo;

@ChatItemConfig(
    value = {@ChatItemBinding(viewId = R.id.received_container, layout = R.layout.im_chat_item_received_image, theme = "cn.brivovia.im.THEME_DEFAULT")}
)
public class ReceivedImageMsgChatItem extends ReceivedMsgChatItem {

	final static class ReceivedImageMsgViewHolder extends ReceivedMsgViewHolder {

        ReceivedImageMsgViewHolder(View view, ChatMessage chatMessage) {
		    super(view, chatMessage);
        }

        @Override
        final void initContentView(View view) {
            contentImage = (ImageView) view.findViewById(R.id.image);
        }

        /**
         * Assigned by initContentView, which the base constructor calls. Because the field has no
         * initializer, it keeps that value after the base constructor returns.
         */
        ImageView contentImage;

	}

	@Override
    public final ViewHolder createViewHolder(View view, ChatMessage chatMessage) {
		return new ReceivedImageMsgViewHolder(view, chatMessage);
	 }
	
	@Override
	public final void bindViewHolder(ViewHolder holder, ChatMessage chatMessage) {
		ReceivedImageMsgViewHolder viewHolder = (ReceivedImageMsgViewHolder) holder;	
				
		bindSenderInfo(viewHolder, chatMessage);
				
		ImageInfo imageInfo = (ImageInfo) chatMessage.getMessageContentInfo();
        if (imageInfo == null) {
            // A missing image info is replaced by an empty one, so the tag, size checks and URLs
            // below can be read without null checks.
            imageInfo = new ImageInfo("");
        }
				
		// The plain tag holds the image info for the tap path and the keyed tag holds the message
		// for the long-press path, so both fit on one view.
		viewHolder.contentImage.setTag(imageInfo);
		viewHolder.contentImage.setOnClickListener(this);

		viewHolder.contentImage.setTag(R.id.longclick_item_holder, chatMessage);
		viewHolder.contentImage.setOnLongClickListener(this);


        boolean overrideSize = false;
        if (viewHolder.contentImage instanceof BubbleImageView) {
            BubbleImageView bubbleImageView = (BubbleImageView) viewHolder.contentImage;
            // A positive size is known, so the bubble is pre-sized and masked before loading.
            if (imageInfo.width > 0 && imageInfo.height > 0) {
                overrideSize = true;

                bubbleImageView.setOverrideSize(imageInfo.width, imageInfo.height);
                bubbleImageView.setMaskResource(R.drawable.im_chat_image_mask);
            } else {
                // A zero size clears any override left over from a previous bind of this recycled
                // view.
                bubbleImageView.setOverrideSize(0, 0);
            }
        }

        boolean saveFlowEnabled = ImageDisplayHelper.isSaveFlowEnabled();
        // The flag passed last tells the loader whether the bubble was given an explicit size
        // above.
        ImageDisplayHelper.displayImageByNetwork(viewHolder.contentImage, imageInfo.url, imageInfo.thumbUrl, saveFlowEnabled, overrideSize);
	}

}
