package unnamed;

public class ImageUrlUtil {
}
