package cn.brivovia.im.push.model.message;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * One IM message as the message store keeps it and the server carries it.
 * bizType is the chat type value of the conversation, targetId its peer (user, group or public
 * account), uid the sender. index is the message's place in its conversation (0 first).
 * messageState: 256 sending, 512 sent, 768 send failed, 1024 received and unread,
 * 1280 received and read, 1792 recalled.
 * contentType: 1 text, 2 voice, 3 image, 4 rich text, 5 share, 8 a local notice.
 */
public class MessageInfo implements Parcelable {

    public static final int STATE_SENDING = 256;
    public static final int STATE_SENT = 512;
    public static final int STATE_SEND_FAILED = 768;
    public static final int STATE_UNREAD = 1024;
    public static final int STATE_READ = 1280;
    public static final int STATE_RECALLED = 1792;

    protected long msgId;
    protected int index = -1;
    protected int bizType;
    protected long targetId;
    protected long uid;
    protected boolean owner;
    protected int fromId;
    protected int contentType;
    protected String content;
    protected long timestamp;
    protected int messageState;
    protected int customFlag;

    public MessageInfo() {
    }

    protected MessageInfo(Parcel in) {
        msgId = in.readLong();
        index = in.readInt();
        bizType = in.readInt();
        targetId = in.readLong();
        uid = in.readLong();
        owner = in.readInt() == 1;
        fromId = in.readInt();
        contentType = in.readInt();
        content = in.readString();
        timestamp = in.readLong();
        messageState = in.readInt();
        customFlag = in.readInt();
    }

    /**
     * Copies every field of other onto this message (used when a send result comes back as
     * another object).
     */
    public void merge(MessageInfo other) {
        if (other == null || other == this) {
            return;
        }
        msgId = other.msgId;
        index = other.index;
        bizType = other.bizType;
        targetId = other.targetId;
        uid = other.uid;
        owner = other.owner;
        fromId = other.fromId;
        contentType = other.contentType;
        content = other.content;
        timestamp = other.timestamp;
        messageState = other.messageState;
        customFlag = other.customFlag;
    }

    /**
     * The json that the IM server takes and gives.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("msgId", msgId);
            json.put("index", index);
            json.put("bizType", bizType);
            json.put("targetId", targetId);
            json.put("uid", uid);
            json.put("fromId", fromId);
            json.put("contentType", contentType);
            json.put("content", content);
            json.put("timestamp", timestamp);
        } catch (Exception e) {
            // keys and values are never null here
        }
        return json;
    }

    /**
     * A message the server delivered to the current user: its conversation is the sender's
     * (single chat) or the group's, so targetId is taken from "conversationId".
     */
    public static MessageInfo fromServerJson(JSONObject json) {
        MessageInfo info = new MessageInfo();
        info.msgId = json.optLong("msgId");
        info.bizType = json.optInt("bizType");
        info.targetId = json.optLong("conversationId", json.optLong("targetId"));
        info.uid = json.optLong("uid");
        info.fromId = json.optInt("fromId");
        info.contentType = json.optInt("contentType", 1);
        info.content = json.optString("content");
        info.timestamp = json.optLong("timestamp");
        info.owner = false;
        info.messageState = STATE_UNREAD;
        return info;
    }

    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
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

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public boolean isOwner() {
        return owner;
    }

    public void setOwner(boolean owner) {
        this.owner = owner;
    }

    public int getFromId() {
        return fromId;
    }

    public void setFromId(int fromId) {
        this.fromId = fromId;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getMessageState() {
        return messageState;
    }

    public void setMessageState(int messageState) {
        this.messageState = messageState;
    }

    public boolean isSending() {
        return messageState == STATE_SENDING;
    }

    public int getCustomFlag() {
        return customFlag;
    }

    public void setCustomFlag(int customFlag) {
        this.customFlag = customFlag;
    }

    public boolean hasCustomFlag(int flag) {
        return (customFlag & flag) == flag;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(msgId);
        dest.writeInt(index);
        dest.writeInt(bizType);
        dest.writeLong(targetId);
        dest.writeLong(uid);
        dest.writeInt(owner ? 1 : 0);
        dest.writeInt(fromId);
        dest.writeInt(contentType);
        dest.writeString(content);
        dest.writeLong(timestamp);
        dest.writeInt(messageState);
        dest.writeInt(customFlag);
    }

    public static final Parcelable.Creator<MessageInfo> CREATOR = new Parcelable.Creator<MessageInfo>() {
        public MessageInfo createFromParcel(Parcel in) {
            return new MessageInfo(in);
        }

        public MessageInfo[] newArray(int size) {
            return new MessageInfo[size];
        }
    };
}
