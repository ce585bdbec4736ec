package unnamed;

import cn.brivovia.library.stat.StatInfo;

/**
 * A page the user may keep as a favorite (a bookmark): its title, game and address, as the page's
 * "favoriteInfo" gives them. Its id is the address's hash, the bookmark's key; the pages read it as
 * id, favoriteId or contentId.
 */
public final class FavoriteParameter {
    public final String title;
    public final String gameId;
    public final String gameName;
    public final String url;
    public final String logo;
    public final String id;
    public final String favoriteId;
    public final String contentId;
    public StatInfo statInfo;

    public FavoriteParameter(String title, String gameId, String gameName, String url, String logo) {
        this.title = title;
        this.gameId = gameId;
        this.gameName = gameName;
        this.url = url;
        this.logo = logo;
        this.id = idOf(url);
        this.favoriteId = id;
        this.contentId = id;
    }

    /** The key a page address is kept under. */
    public static String idOf(String url) {
        return url == null ? "" : String.valueOf(url.hashCode());
    }
}
