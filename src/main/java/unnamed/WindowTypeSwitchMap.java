package unnamed;

/**
 * For each window type (FloatWindowTypes.WindowType, less one) the case of
 * FloatWindowActionHandler's switch that opens its window.
 */
final class WindowTypeSwitchMap {
    static final int[] map = {1, 2, 3, 4, 5};

    private WindowTypeSwitchMap() {
    }
}
