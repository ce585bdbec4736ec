package unnamed;

/**
 * A gift the user booked (a scene of a game's gift activity): the reminder to show (msgTitle,
 * msgBody) when it can be taken (preGetTime), kept in the table book_gifts.
 */
public final class GameBookingInfo {
    /** Row id in book_gifts. */
    public int id;
    public long sceneId;
    public int gameId;
    public int platformId;
    public String name;
    public String iconUrl;
    public String iconDestPath;
    public String packageName;
    public String msgTitle;
    public String msgBody;
    public long preGetTime;
    public int ucId;
    /** 1 while the booking may still be used. */
    public int validFlag = 1;
    public int state;
    public String status;
}
