/*
 * Answers two framework messages about location. location_fetch is handled asynchronously through
 * AppLocationManager, with a LocationResultCallback that reports to the caller's listener.
 * location_cache_fetch is answered synchronously from the cache alone and never starts a fetch.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.BaseController;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.RegisterMessages;
import cn.brivovia.im.biz.location.pojo.LocationInfo;

@RegisterMessages({"location_fetch", "location_cache_fetch"})
public class LocationController extends BaseController {
    // Other messages are ignored, and their listener is never called.
    @Override
    public void handleMessage(String message, Bundle data, IResultListener listener) {
        if ("location_fetch".equals(message)) {
            // expiry defaults to one day
            AppLocationManager.getInstance().requestLocation(data.getLong("expired_time", 86400000L), new LocationResultCallback(this, listener));
        }
    }

    // Returns Bundle.EMPTY for other messages, or when no cached location is within expired_time.
    // Otherwise it returns a bundle with the location under bundle_location_cache.
    @Override
    public Bundle handleMessageSync(String message, Bundle bundle) {
        if ("location_cache_fetch".equals(message)) {
            Bundle cacheBundle = new Bundle();
            AppLocationManager.getInstance();
            LocationInfo choLocation = AppLocationManager.getCachedLocation(bundle.getLong("expired_time", 86400000L));
            if (choLocation != null) {
                cacheBundle.putParcelable("bundle_location_cache", choLocation);
                return cacheBundle;
            }
        }
        return Bundle.EMPTY;
    }
}
