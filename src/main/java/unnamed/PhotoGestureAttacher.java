package unnamed;

public interface PhotoGestureAttacher {
}
