/*
 * Serializable record of one group notification, filled from a JSON object whose keys match the
 * field names. The JSON constructor marks each notice as unread, while the empty constructor
 * leaves every field at its default so that callers can fill it themselves.
 */
package unnamed;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 微群通知
 */
public class GroupNotificationInfo implements Serializable {
    /**
     * Kept fixed so that serialized instances stay readable while the field set remains
     * compatible.
     */
    private static final long serialVersionUID = -6074191746063015726L;
    /**
     * 通知id
     */
    public int notificationId;
    /**
     * 微群id
     */
    public long groupId;
    /**
     * 微群名称
     */
    public String groupName;
    /**
     * 用户id
     */
    public int userId;
    /**
     * 用户昵称
     */
    public String userName;
    /**
     * 通知类型
     */
    public int type;
    /**
     * 通知子类型
     */
    public int subType;
    /**
     * 通知标题
     */
    public String title;
    /**
     * 通知描述
     */
    public String text;
    /**
     * 通知额外描述
     */
    public String extraText;
    /**
     * 处理人ID
     */
    public long handlerId;
    /**
     * 处理人昵称
     */
    public String handlerName;
    /**
     * 通知时间
     */
    public String notificationTime;
    /**
     * 申请记录ID
     */
    public String applyMsgId;
    /**
     * 微群类型
     */
    public int groupType;
    /**
     * 提示语
     */
    public String tips;
    /**
     * 微群头像
     */
    public String logoUrl;

    /**
     * Set to 1 by the JSON constructor; nothing here changes it afterwards.
     */
    public int unread;

    public GroupNotificationInfo(){}
    /**
     * notificationId has no JSON key here and stays 0. Missing string keys give empty strings
     * through optString and missing numbers give 0; handlerId is read with optInt, so it only
     * holds values in int range.
     */
    public GroupNotificationInfo(JSONObject json) {
        this.groupId = json.optLong("groupId");
        this.groupName = json.optString("groupName");
        this.userId = json.optInt("userId");
        this.userName = json.optString("userName");
        this.type = json.optInt("type");
        this.subType = json.optInt("subType");
        this.title = json.optString("title");
        this.text = json.optString("text");
        this.extraText = json.optString("extraText");
        this.handlerId = json.optInt("handlerId");
        this.handlerName = json.optString("handlerName");
        this.notificationTime = json.optString("notificationTime");
        this.applyMsgId=json.optString("applyMsgId");
        this.groupType=json.optInt("groupType");
        this.tips=json.optString("tips");
        this.logoUrl=json.optString("logoUrl");
        this.unread=1;
    }



}
