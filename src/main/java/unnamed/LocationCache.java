/*
 * Holds the last known location for AppLocationManager. saveLocation writes it with commit,
 * loadLocation parses it back, and isCacheValid judges its age against a caller's freshness
 * window. The preferences are opened in multi-process mode.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.im.biz.location.pojo.LocationInfo;

/**
 * Singleton that stores one location as a string under location_info in the brivovia_im
 * preferences.
 */
public class LocationCache {
    private static LocationCache instance = null;
    private BrivoViaClientApplication app = BrivoViaClientApplication.getInstance();
    private SharedPreferences prefs = this.app.getSharedPreferences("brivovia_im", Context.MODE_MULTI_PROCESS);

    public static LocationCache getInstance() {
        if (instance == null) {
            synchronized (LocationCache.class) {
                if (instance == null) {
                    instance = new LocationCache();
                }
            }
        }
        return instance;
    }

    private LocationCache() {
    }

    public final void saveLocation(LocationInfo locationInfo) {
        // commit writes synchronously, so a load right after this call sees the new value.
        this.prefs.edit().putString("location_info", locationInfo.toString()).commit();
    }

    public final LocationInfo loadLocation() {
        LocationInfo info = null;
        // A missing entry reads as the empty default; it is tracked as a failure and null is
        // returned.
        String locationJson = this.prefs.getString("location_info", "");
        if (locationJson.equals("")) {
            StatisticsTracker.getInstance().trackEvent("areafail", "im_bddq", "dqsb");
        } else {
            info = LocationInfo.readFromString(locationJson);
        }
        return info;
    }

    /**
     * Valid only when a location is stored and its age is at most freshTime ms. A fix saved
     * 3600000 ms ago is valid for freshTime 86400000 and stale for freshTime 0. A clock moved
     * backwards gives a negative age, which counts as valid.
     */
    public final boolean isCacheValid(long freshTime) {
        boolean isValid;
        LocationInfo cachedInfo = loadLocation();
        if (cachedInfo == null) {
            isValid = false;
        } else if (System.currentTimeMillis() - cachedInfo.getLastModifyTime() > freshTime) {
            isValid = false;
        } else {
            isValid = true;
        }
        return isValid;
    }
}
