package unnamed;

public class PhotoItemView {
}
