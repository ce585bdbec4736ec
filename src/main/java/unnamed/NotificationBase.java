/*
 * Holds the fields shared by notification entities: type, index, user id, title, body, status,
 * validity window, display texts and link.
 */
package unnamed;

public class NotificationBase {

    public String typeId;

    public int index;

    /**
     * NetGameNotificationDao.deleteAllNonSystem deletes only rows whose uc_id is not 0.
     */
    public int ucId;

    /**
     * 消息标题
     */
    public String title;

    /**
     * 消息正文
     */
    public String content;

    /**
     * 消息提醒状态
     */
    public int status;

    /**
     * 消息在列表中有效期的起始时间
     */
    public long validStart;

    /**
     * 消息在列表中有效期的结束时间
     */
    public long validEnd;

    /**
     * 有效时间段文本（用于在列表中的显示）
     */
    public String showStart;

    /**
     * 有效时间段文本（用于在列表中的显示）
     */
    public String showEnd;

    /**
     * 跳转链接地址
     */
    public String url;
}
