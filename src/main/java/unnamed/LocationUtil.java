/*
 * Checks whether a location provider is switched on and, from an activity, prompts the user with a
 * confirm dialog either to turn location on or to grant the app location permission.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;

import cn.brivovia.floating.roms.RomUtil;

public final class LocationUtil {

    /**
     * Returns true only if the context is non-null, the location service exists and the GPS or
     * network provider is enabled; every other case, including an IllegalArgumentException from
     * the manager, yields false.
     */
    public static boolean isLocationEnabled(Context context) {
        if (context != null) {
            boolean gps_enabled = false;
            boolean network_enabled = false;

            LocationManager locMgr = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (locMgr != null) {
                try {
                    gps_enabled = locMgr.isProviderEnabled(LocationManager.GPS_PROVIDER);
                    network_enabled = locMgr.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                } catch (IllegalArgumentException e) {
                    Logger.debug("RemoteException" + e);
                    return false;
                }
            }

            if (gps_enabled || network_enabled) {
                return true;
            }
        }
        return false;
    }

    public static void requestLocationPermission(
            Activity activity,
            int messageId) {
        // A disabled provider is handled first; the permission dialog appears only when location
        // is on but RomUtil reports no permission, and if both pass nothing is shown. activity
        // must be non-null because its getString is called.
        if (!isLocationEnabled(activity)) {
            String msg = activity.getString(
                    R.string.turn_on_location_setting);
            StatisticsTracker.getTracker().trackEvent("dlg_phonelbsright", "all_dt-fj");
            CommonViewUtils.showConfirmDialog(activity, msg, new
                    LocationSettingsPrompt());
        } else if (!RomUtil.hasLocationPermission(activity)) {
            StatisticsTracker.getTracker().trackEvent("dlg_lbsright", "all_dt-fj");
            CommonViewUtils.showConfirmDialog(activity, activity.getString(messageId), new LocationPermissionCallback());
        }
    }

}
