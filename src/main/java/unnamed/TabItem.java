package unnamed;

/**
 * One tab of a page with web tabs: its place, its title and its page's address.
 */
public class TabItem {
    public int index;
    public String title;
    public String url;
}
