package unnamed;

import cn.brivovia.im.biz.chat.pojo.ChatMessage;
import cn.brivovia.im.push.model.message.MessageInfo;

/**
 * The entry a history list shows before a stored message: the time it was sent (a notice,
 * DateTimeFormatter.formatChatTime), for the first message (of each page loaded) and for one sent
 * more than five minutes after the message before it; null for the others and for recalled
 * messages (state 1792).
 * parseContent reads a list message's content into what its row shows: an image message's
 * RichImageInfo.ImageInfo, a notice's NotificationContent, a voice's or a shared link's content.
 */
public final class MessageConverter {

    static final long TIME_GAP = 5 * 60 * 1000L;

    /** When the message converted last was sent; 0 before the first. */
    private long lastTimestamp;

    public ChatMessage convert(MessageInfo info) {
        if (info == null || info.getMessageState() == MessageInfo.STATE_RECALLED) {
            return null;
        }
        long timestamp = info.getTimestamp();
        // An earlier time than the last one starts an older page: its first message shows its time.
        boolean showTime = lastTimestamp == 0 || timestamp < lastTimestamp || timestamp - lastTimestamp > TIME_GAP;
        lastTimestamp = timestamp;
        if (!showTime || timestamp <= 0) {
            return null;
        }
        ChatMessage notice = new ChatMessage();
        notice.setBizType(info.getBizType());
        notice.setTargetId(info.getTargetId());
        notice.setTimestamp(timestamp);
        notice.setOwner(true);
        notice.setContentType(8);
        notice.setContent(DateTimeFormatter.formatChatTime(timestamp / 1000));
        return notice;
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
