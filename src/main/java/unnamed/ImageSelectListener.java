/*
 * Sends a picked image as a chat message: the bottom menu is closed, an image info is built from
 * the URI's path, and a message of content type 3 from the current user to the chat target is
 * created and sent through the fragment. The fragment's action listener, if set, then gets the
 * same path.
 */
package unnamed;

import cn.brivovia.im.biz.chat.ExtendSubMenuController;
import android.net.Uri;

import cn.brivovia.im.biz.chat.pojo.ChatMessage;

final class ImageSelectListener implements ExtendSubMenuController.Listener {
    final ChatMainFragment chatFragment;

    ImageSelectListener(ChatMainFragment chatMainFragment) {
        this.chatFragment = chatMainFragment;
    }

    @Override
    public final void onImageSelected(Uri uri) {
        if (this.chatFragment.inputMenu != null) {
            this.chatFragment.inputMenu.hideBottomMenu();
        }
        RichImageInfo.ImageInfo imageInfo = new RichImageInfo.ImageInfo(uri.getPath());
        ChatMessage message = ChatMessage.makeSendMessage(this.chatFragment.getCurrentUid(), this.chatFragment.getTargetId(), this.chatFragment.getTargetTypeValue(), 3, imageInfo);
        this.chatFragment.sendChatMessage(message);
        if (this.chatFragment.chatActionListener != null) {
            this.chatFragment.chatActionListener.onReqSendImageMsg(uri.getPath());
        }
    }
}
