package unnamed;

public class GalleryMenuListener {
}
