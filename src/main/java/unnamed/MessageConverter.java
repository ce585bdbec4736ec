package unnamed;

import cn.brivovia.im.biz.chat.pojo.ChatMessage;
import cn.brivovia.im.push.model.message.MessageInfo;

/**
 * Turns stored messages into list messages: the content of an image message is read into its
 * RichImageInfo.ImageInfo, a notice's into its NotificationContent. Recalled messages (state 1792) give no list message.
 */
public final class MessageConverter {

    public ChatMessage convert(MessageInfo info) {
        if (info == null || info.getMessageState() == MessageInfo.STATE_RECALLED) {
            return null;
        }
        ChatMessage message = info instanceof ChatMessage ? (ChatMessage) info : new ChatMessage(info);
        parseContent(message);
        return message;
    }

    static void parseContent(ChatMessage message) {
        if (message.getMessageContentInfo() != null || message.getContent() == null) {
            return;
        }
        if (message.getContentType() == 3) {
            message.setMessageContentInfo(RichImageInfo.ImageInfo.parse(message.getContent()));
        } else if (message.getContentType() == 8) {
            message.setMessageContentInfo(NotificationContentInfo.NotificationContent.parse(message.getContent()));
        } else if (message.getContentType() == 2) {
            message.setMessageContentInfo(MessagePreviewParser.parse(message.getContent()));
        } else if (message.getContentType() == 9) {
            message.setMessageContentInfo(ShareMessageParser.parse(message.getContent()));
        }
    }
}
