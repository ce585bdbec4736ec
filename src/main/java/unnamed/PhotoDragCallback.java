package unnamed;

/**
 * Told by DraggableGridView when a dragged photo tile was dropped on another position.
 */
public interface PhotoDragCallback {
    void onItemMoved(int fromIndex, int toIndex);
}
