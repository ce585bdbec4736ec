package unnamed;

public class GalleryAddInterceptor {
}
