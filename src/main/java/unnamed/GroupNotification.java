package unnamed;

import java.io.Serializable;

/**
 * A group notification (a join request, an invitation, a result of one) as GroupNotificationDao
 * stores it. type tells the kind, subType its state; unread 1 until the list shows it.
 */
public class GroupNotification implements Serializable {

    private static final long serialVersionUID = 1L;

    public int notificationId;
    public long groupId;
    public String groupName;
    public int groupType;
    public long userId;
    public String userName;
    public int type;
    public int subType;
    public String title;
    public String logoUrl;
    public String text;
    public String extraText;
    public long handlerId;
    public String handlerName;
    public int unread;
    public String notificationTime;
    public String applyMsgId;
    public String tips;
}
