package unnamed;

/**
 * The content window types that "action_show_window" names by index ("param_window_type"):
 * web page, script list, IM, group recommendation and float settings, numbered from 1.
 */
public final class FloatWindowTypes {

    public static final class WindowType {
        public static final int WEB = 1;
        public static final int SCRIPT = 2;
        public static final int IM = 3;
        public static final int GROUP_RECOMMEND = 4;
        public static final int SETTINGS = 5;

        private WindowType() {
        }

        /** The types in index order. */
        public static int[] values() {
            return new int[] {WEB, SCRIPT, IM, GROUP_RECOMMEND, SETTINGS};
        }
    }

    private FloatWindowTypes() {
    }
}
