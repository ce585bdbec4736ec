package unnamed;

/**
 * The flags a floating window asks for in onRequestWindowFlags (and that its AttachedWindow keeps
 * in flags). WindowContext reads them when it shows, touches and lays out the window.
 */
public final class WindowFlags {
    /** The window takes no input focus (no soft keyboard, back key goes to the app below). */
    public static final int NOT_FOCUSABLE = 1;
    /** The window follows the finger when its body is dragged. */
    public static final int MOVABLE = 1 << 1;
    /** A dragged window is kept inside the screen. */
    public static final int KEEP_IN_SCREEN = 1 << 2;
    /** The window is attached but not drawn (hidden in place). */
    public static final int HIDDEN = 1 << 3;
    /** Touches outside the window reach the window below. */
    public static final int FLAG_NOT_TOUCH_MODAL = 1 << 4;
    /** The window's views are laid out before it is shown (the first onShown sees their size). */
    public static final int SHOW_BEFRO_LAYOUT = 1 << 5;
    /** The window takes text input. */
    public static final int FLAG_INPUT = 1 << 6;
    /** A dialog: shown above the other windows and closed by a touch outside it. */
    public static final int DIALOG = 1 << 7;

    public static final int FLAG_NOT_FOCUSABLE = NOT_FOCUSABLE;
    public static final int FLAG_VIEW_CANT_FOCUS = NOT_FOCUSABLE;
    public static final int FLAG_WINDOW_NONE = 0;
    public static final int DEFAULT = 0;
    public static final int FLAG_STANDARD = FLAG_NOT_TOUCH_MODAL;
    public static final int DEFAULT_FLAGS = FLAG_NOT_TOUCH_MODAL;

    private WindowFlags() {
    }
}
