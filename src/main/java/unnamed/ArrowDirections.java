package unnamed;

/**
 * Where a guide mask's arrow points from the highlighted view.
 */
public final class ArrowDirections {

    private ArrowDirections() {
    }

    public static final class ArrowDirection {
        public static final int LEFT = 0;
        public static final int TOP = 1;
        public static final int RIGHT = 2;
        public static final int BOTTOM = 3;

        private ArrowDirection() {
        }
    }
}
