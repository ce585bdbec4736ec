package unnamed;

/** The size, in pixels, of the thumbnails an image chooser shows. */
public final class ThumbSize {
    public final int width;
    public final int height;

    public ThumbSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
