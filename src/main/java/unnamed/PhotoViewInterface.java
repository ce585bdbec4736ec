package unnamed;

public interface PhotoViewInterface {
}
