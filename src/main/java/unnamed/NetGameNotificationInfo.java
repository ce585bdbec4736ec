/*
 * Holds one game notification row, adding database id, game, target, alarm type, priority and
 * gift-time fields to the shared NotificationBase fields.
 */
package unnamed;

/**
 * 游戏公告的实体类
 */
public final class NetGameNotificationInfo extends NotificationBase {

    /**
     * These static key names are not final, and nothing in NetGameNotificationDao reads them.
     */
    public static String KEY_GAME_ID = "gameId";

    public static String KEY_MSG = "msg";

    public static String KEY_TITLE = "title";

    public static String KEY_BODY = "body";

    public static String KEY_PRE_GET_TIME = "preGetTime";

    public static String KEY_STATE = "state";

    /**
     * 游戏公告实体类在数据库的ID
     */

    public int id;

    public int gameId;

    public long targetId;

    /**
     * 提醒类型
     */
    public int alarmType;

    /**
     * 优先级
     */
    public int priority;

    /**
     * 礼包可以领取时间
     */
    public long getGiftTime;

    @Override
    public String toString() {
        // The text leaves out priority, ucId, typeId and index.
        StringBuilder builder = new StringBuilder();
        builder.append("NetGameNotificationInfo [");
        builder.append("_id=").append(id);
        builder.append(", gameId=").append(gameId);
        builder.append(", targetId=").append(targetId);
        builder.append(", alarmType=").append(alarmType);
        builder.append(", title=").append(title);
        builder.append(", content=").append(content);
        builder.append(", getGiftTime=").append(getGiftTime);
        builder.append(", url=").append(url);
        builder.append(", status=").append(status);
        builder.append(", validStart=").append(validStart);
        builder.append(", validEnd=").append(validEnd);
        builder.append(", showStart=").append(showStart);
        builder.append(", showEnd=").append(showEnd);
        builder.append("]");
        return builder.toString();
    }

}
