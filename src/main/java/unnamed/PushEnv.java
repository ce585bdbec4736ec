package unnamed;

import android.content.Context;

import org.android.Config;

/**
 * Whether the push SDK has been set up (an app key kept by registration).
 */
public final class PushEnv {
    private PushEnv() {
    }

    public static boolean isReady(Context context) {
        return context != null && Config.getAppKey(context) != null;
    }
}
