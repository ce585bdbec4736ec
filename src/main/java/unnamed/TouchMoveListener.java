package unnamed;

public interface TouchMoveListener {
}
