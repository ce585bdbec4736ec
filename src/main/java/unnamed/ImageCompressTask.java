package unnamed;

public class ImageCompressTask {
}
