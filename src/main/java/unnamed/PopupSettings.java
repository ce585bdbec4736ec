package unnamed;

/** When the forum's share guide pops up: at the showThreshold-th visit of a thread. */
public final class PopupSettings {
    public static int showThreshold = 3;

    private PopupSettings() {
    }
}
