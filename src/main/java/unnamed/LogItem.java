package unnamed;

/**
 * A notification as kept in notifications_tb and as posted to the status bar: its code, type,
 * title and content, when it shows, the url and in-app route a tap opens, its read status and
 * validity, and the id it is posted under (fid: the forum of a forum reply).
 */
public final class LogItem {
    public int id;
    public int type;
    public String title;
    public String content;
    public long time;
    public String url;
    public int status;
    public long validStart;
    public long validEnd;
    public String route;
    public String showEnd;
    public int notificationId;
    public int fid;

    public LogItem(int id, int type, String title, String content, long time, String url, int status,
                   long validStart, long validEnd, String route, String showEnd) {
        this.id = id;
        this.type = type;
        this.title = title;
        this.content = content;
        this.time = time;
        this.url = url;
        this.status = status;
        this.validStart = validStart;
        this.validEnd = validEnd;
        this.route = route;
        this.showEnd = showEnd;
        this.notificationId = id;
    }
}
