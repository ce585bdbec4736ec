package unnamed;

import android.os.Bundle;

/**
 * Start-up flags of the home page: firstShowDone once the home page has run its first-show steps in
 * this process; restored when an activity was rebuilt from a saved state (the app was killed and
 * brought back), so the start-up steps run at once.
 */
public final class HomeFlags {
    private static final String KEY_RESTORED = "home_flags_saved";

    public static boolean firstShowDone;
    public static boolean restored;

    private HomeFlags() {
    }

    public static void save(Bundle outState) {
        if (outState != null) {
            outState.putBoolean(KEY_RESTORED, true);
        }
    }

    public static void restore(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.getBoolean(KEY_RESTORED, false)) {
            restored = true;
        }
    }
}
