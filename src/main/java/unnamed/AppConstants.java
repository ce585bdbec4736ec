package unnamed;

import android.os.Build;

/** What the account client says of itself: its app id, channel and the device model. */
public final class AppConstants {
    public static String appId = "brivovia_gamemanager";
    public static String channel = "official";
    public static String model = Build.MODEL;
}
