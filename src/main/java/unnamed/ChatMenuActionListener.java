/*
 * Runs the action picked from the long-press message menu, switching on the item id that
 * ChatMainFragment attached to each label: 1 forward, 2 copy, 3 delete. Forwarding posts the
 * original message through the framework environment as a forward event. Copying uses a new
 * message built from the original whose HTML content, for content type 4, is turned into plain
 * text with type 1.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.im.biz.chat.pojo.ChatMessage;

final class ChatMenuActionListener implements ListDialogs.ItemCallback {
    final ChatMainFragment chatFragment;
    final ChatMessage message;

    ChatMenuActionListener(ChatMainFragment chatMainFragment, ChatMessage chatMessage) {
        this.chatFragment = chatMainFragment;
        this.message = chatMessage;
    }

    @Override
    public final void onItemSelected(Dialog dialog, int i, int i2, Object obj) {
        // The HTML conversion applies only to this new message; forward and delete use the
        // original.
        ChatMessage chatMessage = new ChatMessage(this.message);
        if (this.message.getContentType() == 4) {
            chatMessage.setContent(Html.fromHtml(chatMessage.getContent()).toString());
            chatMessage.setContentType(1);
        }
        Bundle bundle;
        switch (i2) {
            case 1:
                StatisticsTracker.getInstance().trackEvent("btn_forwardchat", "imltxqy_all");
                bundle = new Bundle();
                // The original message is put in the bundle, so a forwarded type 4 message keeps
                // its HTML content.
                bundle.putParcelable("message", this.message);
                FrameworkFacade.getInstance().getEnvironment().sendMessage("im_share_message_forward", bundle);
                break;
            case 2:
                StatisticsTracker.getInstance().trackEvent("btn_copychat", "imltxqy_all");
                AppUtils.handleDownloadUrl(chatMessage.getContent());
                break;
            case 3:
                StatisticsTracker.getInstance().trackEvent("btn_deletechat", "imltxqy_all");
                ChatView chatView = this.chatFragment;
                ChatMessage target = this.message;
                ((MessageModule.Service) null).getMessageManager().deleteMessage(target, new DeleteMessageCallback(chatView, target));
                if (chatView.chatActionListener != null) {
                    chatView.chatActionListener.onReqDeleteChatMessage(target);
                }
                break;
        }
        // The dialog is dismissed for every id, including ones no case matches.
        dialog.dismiss();
    }
}
