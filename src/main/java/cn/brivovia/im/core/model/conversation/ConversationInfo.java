/*
 * Holds one conversation row's data: the peer, what to show, the last message's summary and time,
 * the unread count, a bit set of flags and the assembled list it sits in. updateWithMessage copies
 * only the last message's content, content type and time. Title, icon, unread count and flags
 * change only through their own setters.
 */
package cn.brivovia.im.core.model.conversation;

import cn.brivovia.im.push.model.message.MessageInfo;

import unnamed.ChatConstants;

/**
 * A conversation of the conversation list: its peer (bizType + targetId), title and icon, the
 * last message's summary and time, the unread count and flags (FLAG_STICKY 1, FLAG_DISTURB 4:
 * messages arrive without a reminder). assemblerId is the assembled list it belongs to (0 for
 * the main list).
 */
public class ConversationInfo {

    public static final int FLAG_STICKY = 1;
    public static final int FLAG_DISTURB = 4;

    private long id;
    private int bizType;
    private long targetId;
    private String messageTitle;
    private String iconUrl;
    private String messageContent;
    private int contentType;
    private long timestamp;
    private int unreadCount;
    private int flags;
    private int assemblerId;

    public ConversationInfo() {
    }

    /**
     * Sets only the peer; every other field keeps its default of 0 or null.
     */
    public ConversationInfo(int bizType, long targetId) {
        this.bizType = bizType;
        this.targetId = targetId;
    }

    /**
     * Takes the summary and time of a newly stored message.
     */
    public void updateWithMessage(MessageInfo message) {
        messageContent = message.getContent();
        contentType = message.getContentType();
        timestamp = message.getTimestamp();
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getBizType() {
        return bizType;
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }

    public long getTargetId() {
        return targetId;
    }

    public void setTargetId(long targetId) {
        this.targetId = targetId;
    }

    public String getMessageTitle() {
        return messageTitle;
    }

    public void setMessageTitle(String messageTitle) {
        this.messageTitle = messageTitle;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    /**
     * Sets the given bits and leaves the others alone: flags 1 plus FLAG_DISTURB becomes 5.
     */
    public void addFlag(int flag) {
        flags |= flag;
    }

    /**
     * Clears only the given bits: flags 5 without FLAG_STICKY becomes 4.
     */
    public void removeFlag(int flag) {
        flags &= ~flag;
    }

    /**
     * True only when every bit of flag is set. For example, flags 1 asked for
     * FLAG_STICKY|FLAG_DISTURB (5) gives 1 & 5 = 1, not 5, so the result is false. A flag of 0 is
     * always true.
     */
    public boolean hasFlag(int flag) {
        return (flags & flag) == flag;
    }

    public int getAssemblerId() {
        return assemblerId;
    }

    public void setAssemblerId(int assemblerId) {
        this.assemblerId = assemblerId;
    }

    /**
     * Compares bizType with the public-account chat type's value.
     */
    public boolean isPublicAccoutConv() {
        return bizType == ChatConstants.ChatType.PublicAccount.value;
    }
}
