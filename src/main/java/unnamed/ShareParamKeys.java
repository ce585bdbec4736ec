/*
 * Names the entries that the share code reads and writes on ShareParameter objects, and makes
 * those objects cloneable, which ShareDialog relies on to copy its parameters.
 */
package unnamed;

public abstract class ShareParamKeys implements Cloneable {
    public static final String ERROR = "error";
    /**
     * ShareDialog looks this key up among the flex params to get the configured channel list.
     */
    public static final String FLEX_PARAMS_ALLOW_LIST = "list";
    public static final String SHARE_APP_ID = "appId";
    public static final String SHARE_APP_SECRET = "appSecret";
    protected static final String SHARE_DOWNLOAD_URL = "share_download_url";
    /**
     * prepareParameters replaces shareUrl and adUrl with short links. It also fills title, content
     * and shareUrl with defaults when they are blank.
     */
    public static final String SHARE_INFO_AD_URL = "adUrl";
    public static final String SHARE_INFO_AD_WORD = "adWord";
    public static final String SHARE_INFO_CONTENT = "content";
    /**
     * Selects the statistics event prefix in ShareItemClickListener.
     */
    public static final String SHARE_INFO_FROM = "from";
    public static final String SHARE_INFO_ICON_URL = "iconUrl";
    public static final String SHARE_INFO_IMAGE_LOCAL_PATH = "imageLocalPath";
    /**
     * Holds a Bitmap rather than a string; prepareParameters puts it from getImageUrl.
     */
    public static final String SHARE_INFO_IMG_THUMB = "imgThumb";
    public static final String SHARE_INFO_IMG_URL = "imgUrl";
    public static final String SHARE_INFO_INNER_URL = "innerUrl";
    public static final String SHARE_INFO_PLATFORM = "platform";
    public static final String SHARE_INFO_SHARE_URL = "shareUrl";
    public static final String SHARE_INFO_SHORT_LINK_URL = "shortLinkUrl";
    public static final String SHARE_INFO_SHOULD_SHOW_IMAGE_URL = "shouldShowImgUrl";
    public static final String SHARE_INFO_TITLE = "title";
    protected static final String SHARE_PIC = "share_pic";
    public static final String SHARE_STAT_IM = "share_stat_action_im_friend";
    protected static final String SHARE_TEXT = "text";
    protected static final String APP_NAME = "game_name";
    protected static final String GAME_ID = "game_id";
    protected static final String IMAGE_URL = "image_url";
    protected static final String OAUTH_PAGE_TITLE = "oauth_title";
    protected static final String OAUTH_URL = "oauth_url";
    public boolean share_screen_shot = true;

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
