package unnamed;

/**
 * Hears the vertical drags of a TouchMoveLinearLayout: a gesture starts, and each step of it moves
 * up or down.
 */
public interface TouchMoveListener {
    void onTouchStart();

    void onMoveUp();

    void onMoveDown();

    void onMove(int dx);

    /** A step of the drag, after onMoveUp or onMoveDown. */
    default void onMove() {
        onMove(0);
    }
}
