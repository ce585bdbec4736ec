package unnamed;

public class PhotoDragListener {
}
