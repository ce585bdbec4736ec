package unnamed;

/**
 * A list of positions of which one can be checked.
 */
public interface PositionCheckAdapter {

    /** Hears when the checked position changes. */
    interface SelectionListener {
        void onSelectionChanged();
    }
}
