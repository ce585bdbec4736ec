package unnamed;

import android.content.Context;
import android.provider.Settings;

/** An id of this device: the Android id, "" when there is none. */
public final class DeviceUtil {
    public static String getDeviceId2(Context context) {
        if (context == null) {
            return "";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
