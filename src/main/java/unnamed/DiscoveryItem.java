package unnamed;

/**
 * One entry of the discovery page, as DiscoveryDataManager fills it from the server's list:
 * key holds the icon url, title the name, showState the flag type ("1" a count, "3" new),
 * count the flag number, icon the summary text, url the picture, text the page url, subtitle the
 * group code, summary the entry code, iconUrl the effect type, lastTime the click state.
 */
public class DiscoveryItem {
    public String key;
    public String title;
    public String showState;
    public String count;
    public String icon;
    public String url;
    public String text;
    public String subtitle;
    public String summary;
    public String iconUrl;
    public String lastTime;
    public String imageUrl;
    public int loginFlag;
    public String loginWord;

    public DiscoveryItem() {
    }
}
