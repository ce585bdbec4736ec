package unnamed;

public class PhotoDragCallback {
}
