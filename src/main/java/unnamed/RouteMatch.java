/*
 * Result of matching one URL against the routing rules: a category code, which stays 0 until a
 * match sets it, and the id from the matched pattern's first capture group, or null.
 */
package unnamed;

/**
 *
 * 通过匹配url解析到的id和类别
 *
 * Match result.
 * 
 */
public final class RouteMatch {
	public static final int CLIENT_DETAIL = 1;
	public static final int CLIENT_NEWS = 2;
	public static final int DOWNLOAD = 3;
	public static final int CLIENT_GIFT = 4;
	public static final int CLIENT_SPECIAL = 5;
    public static final int CLIENT_GIFT_LIST = 6;
    public static final int CLIENT_FORUM_THREAD = 7;
    public static final int CLIENT_FORUM_LIST = 8;
    public static final int CLIENT_FORUM_MSG = 9;
    public static final int CLIENT_USER_CENTER = 10;
	public static final int CLIENT_GUILD_HOME = 11;
	public static final int CLIENT_GUILD_GIFT = 13;
    public static final int VIDEO = 12;

    // 1：游戏详情页；2：图文详情页;3:下载
	public int type = 0;
	public String id = null;
	
    /**
     * Codes 1 to 13 are exactly the categories declared above, so a null match or type 0 is
     * rejected.
     */
    public static boolean isValid(RouteMatch m) {
    	return (m != null && m.type > 0 && m.type <= 13);
    }
}
