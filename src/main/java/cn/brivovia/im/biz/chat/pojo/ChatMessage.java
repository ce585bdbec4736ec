package cn.brivovia.im.biz.chat.pojo;

import cn.brivovia.im.push.model.message.MessageInfo;

/**
 * A message as the chat list shows it: the stored message plus what the list binds to it (the
 * sender's nickname and avatar, a tag such as the sender's GroupMemberInfo, the parsed content
 * object, the selection and animation state).
 */
public class ChatMessage extends MessageInfo {

    private String nickname;
    private String logoUrl;
    private Object tag;
    private Object messageContentInfo;
    private boolean multiSelectState;
    private long animStartTime;
    private long animDuration = 3000;
    private boolean atMsg;

    public ChatMessage() {
    }

    public ChatMessage(MessageInfo info) {
        merge(info);
    }

    /**
     * A message the current user sends: state sending, owned, stamped now. content is the
     * string form of contentInfo, which is kept for the list item.
     */
    public static ChatMessage makeSendMessage(long uid, long targetId, int bizType, int contentType, Object contentInfo) {
        ChatMessage message = new ChatMessage();
        message.setUid(uid);
        message.setTargetId(targetId);
        message.setBizType(bizType);
        message.setContentType(contentType);
        message.setOwner(true);
        message.setTimestamp(System.currentTimeMillis());
        message.setMessageState(STATE_SENDING);
        message.messageContentInfo = contentInfo;
        message.setContent(contentInfo instanceof String ? (String) contentInfo : String.valueOf(contentInfo));
        return message;
    }

    @Override
    public void merge(MessageInfo other) {
        super.merge(other);
        if (other instanceof ChatMessage) {
            ChatMessage chat = (ChatMessage) other;
            nickname = chat.nickname;
            logoUrl = chat.logoUrl;
            tag = chat.tag;
            messageContentInfo = chat.messageContentInfo;
        }
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getMessageContentInfo() {
        return messageContentInfo;
    }

    public void setMessageContentInfo(Object messageContentInfo) {
        this.messageContentInfo = messageContentInfo;
    }

    /** The parsed content (a voice's url and length) becomes the message's content. */
    public void updateMessageContentInfo(unnamed.MessagePreviewParser.ParsedMessage parsedMessage) {
        this.messageContentInfo = parsedMessage;
        setContent(parsedMessage.toString());
    }

    public boolean isMultiSelectState() {
        return multiSelectState;
    }

    public void setMultiSelectState(boolean multiSelectState) {
        this.multiSelectState = multiSelectState;
    }

    public long getAnimStartTime() {
        return animStartTime;
    }

    public void setAnimStartTime(long animStartTime) {
        this.animStartTime = animStartTime;
    }

    public long getAnimDuration() {
        return animDuration;
    }

    public boolean isAtMsg() {
        return atMsg;
    }

    public void setAtMsgFlag(boolean atMsg) {
        this.atMsg = atMsg;
    }
}
