package unnamed;

/** One photo of a topic's grid: the url it is shown from. */
public class PhotoItem {
    public final String url;

    public PhotoItem(String url) {
        this.url = url;
    }
}
