package unnamed;

import java.io.Serializable;

/**
 * An image of the gallery, as it is passed between pages: its address, its thumbnail, an
 * alternative address shown first, and the sender's extra text.
 */
public class SerializableUrl implements Serializable {
    private static final long serialVersionUID = 1L;

    public String url;
    public String thumbnailUrl;
    public String altUrl;
    public String extraInfo;
}
