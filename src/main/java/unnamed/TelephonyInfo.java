/*
 * Reads the device ID, subscriber ID, line number and Wi-Fi MAC address from the system services.
 * A null value, or any RuntimeException such as a SecurityException when a permission is missing,
 * is returned as "".
 */
package unnamed;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

/** Device identifiers the account client reports; "" where the system gives none. */
public final class TelephonyInfo {
    /**
     * If the service is null, the calls below throw a NullPointerException, which their catch
     * blocks turn into "".
     */
    private static TelephonyManager manager(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static String getImei(Context context) {
        try {
            String id = manager(context).getDeviceId();
            return id == null ? "" : id;
        } catch (RuntimeException e) {
            return "";
        }
    }

    public static String getImsi(Context context) {
        try {
            String id = manager(context).getSubscriberId();
            return id == null ? "" : id;
        } catch (RuntimeException e) {
            return "";
        }
    }

    public static String getMobile(Context context) {
        try {
            String number = manager(context).getLine1Number();
            return number == null ? "" : number;
        } catch (RuntimeException e) {
            return "";
        }
    }

    public static String getMac(Context context) {
        try {
            // The Wi-Fi service is taken from the application context. A null manager or null
            // connection info falls through to "" without further calls.
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            String mac = info == null ? null : info.getMacAddress();
            return mac == null ? "" : mac;
        } catch (RuntimeException e) {
            return "";
        }
    }
}
