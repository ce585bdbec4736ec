package unnamed;

import cn.brivovia.im.biz.location.pojo.LocationInfo;
import cn.brivovia.location.model.NGLocationInfo;

/**
 * The last known position for the feed: the location saved within a day (AppLocationManager), kept
 * until the page that asked lets it go (release()).
 */
public final class LocationHelper {
    private static final long ONE_DAY = 86400000L;
    private static LocationHelper instance;
    private NGLocationInfo last;

    public static synchronized LocationHelper getInstance() {
        if (instance == null) {
            instance = new LocationHelper();
        }
        return instance;
    }

    /** Forgets the position read, so the next getLastLocation() reads the saved one again. */
    public synchronized void release() {
        last = null;
    }

    /** The saved position no older than a day, or null. */
    public synchronized NGLocationInfo getLastLocation() {
        if (last == null) {
            LocationInfo saved = AppLocationManager.getCachedLocation(ONE_DAY);
            if (saved != null) {
                last = new NGLocationInfo();
                last.latitude = saved.getLat();
                last.longitude = saved.getLng();
            }
        }
        return last;
    }
}
