/*
 * Answers location requests from a cached location when it is fresh enough, and otherwise starts a
 * fetch through LocationFetcher. The singleton registers itself as the fetcher's listener.
 * onLocationFetched then stores a successful result in LocationCache, passes it to the latest
 * requester, which is held by weak reference, and uploads the coordinates through RequestSender.
 * startTime is set when a fetch begins and endTime when its result arrives, and their difference
 * goes to StatisticsTracker. Cache hits, cache misses, fetch successes and fetch failures are each
 * tracked as events.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.im.biz.location.pojo.LocationInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import java.lang.ref.WeakReference;

public class AppLocationManager implements LocationFetcher.OnLocationFetchedListener {
    private static AppLocationManager instance = null;
    private BrivoViaClientApplication app = BrivoViaClientApplication.getInstance();
    private long endTime;
    /**
     * Held weakly so a pending fetch does not keep the requester alive. Each request with a
     * non-null listener replaces it, so only the latest such requester gets the fetch result.
     */
    private WeakReference<LocationListener> listener;
    private long startTime;

    public static AppLocationManager getInstance() {
        if (instance == null) {
            synchronized (AppLocationManager.class) {
                if (instance == null) {
                    instance = new AppLocationManager();
                }
            }
        }
        return instance;
    }

    private AppLocationManager() {
    }

    /**
     * freshTime is a maximum age in milliseconds, and zero skips the cache and always fetches. A
     * null listener leaves the earlier weak listener in place, so a later fetch result still
     * reaches the earlier requester. On a cache hit the listener is called synchronously and no
     * fetch starts.
     */
    public final void requestLocation(long freshTime, LocationListener requestListener) {
        if (requestListener != null) {
            this.listener = new WeakReference<>(requestListener);
        }
        if (freshTime == 0) {
            fetchLocation();
            return;
        }
        LocationInfo choLocation = getCachedLocation(freshTime);
        if (choLocation == null) {
            fetchLocation();
            StatisticsTracker.getInstance().trackEvent("areafail", "im_bddq", "wjl");
        } else {
            StatisticsTracker.getInstance().trackEvent("areasuccess", "im_bddq", choLocation.getProvince() + choLocation.getCity());
            if (requestListener != null) {
                requestListener.onLocationResult(choLocation);
            }
        }
    }

    /**
     * Returns null when no location is stored or when the stored one is older than freshTime ms.
     * It is static so callers can read the cache without starting a fetch.
     */
    public static LocationInfo getCachedLocation(long freshTime) {
        if (LocationCache.getInstance().isCacheValid(freshTime)) {
            return LocationCache.getInstance().loadLocation();
        }
        return null;
    }

    private void fetchLocation() {
        Logger.debug("updateAmap start getLocation");
        // Start of the interval that onLocationFetched reports as the fetch cost.
        this.startTime = System.currentTimeMillis();
        LocationFetcher fetcher = LocationFetcher.getInstance(this.app);
        fetcher.setListener(this);
        fetcher.requestLocation(LocationFetcher.DEFAULT_MODE);
    }

    /**
     * locType 1 is success. Any other value is a failure, which only tracks isNeedDelLoacl and the
     * elapsed time and notifies no listener. On success the current time is saved as the
     * last-modify time, so a later request with freshTime 86400000 reuses this fix for one day.
     */
    @Override
    public final void onLocationFetched(int locType, double lat, double lng, String province, String city, String cityCode, int isNeedDelLoacl) {
        long costTime;
        this.endTime = System.currentTimeMillis();
        long startedAt = this.startTime;
        if (locType == 1) {
            StatisticsTracker.getInstance().trackEvent("areasuccess", "im_gdhq", province + city, String.valueOf(this.endTime - startedAt));
            Logger.debug("updateAmap success province = " + province + "  city = " + city + " lat = " + lat + " lng = " + lng);
            LocationInfo info = new LocationInfo();
            info.setLastModifyTime(System.currentTimeMillis());
            info.setLat(lat);
            info.setLng(lng);
            info.setProvince(province);
            info.setCity(city);
            info.setCityCode(cityCode);
            LocationCache.getInstance().saveLocation(info);
            // The reference is null if no request supplied a listener, and its referent may
            // already have been collected.
            if (this.listener != null) {
                LocationListener callback = this.listener.get();
                if (callback != null) {
                    callback.onLocationResult(info);
                }
            }
            // Coordinates are read back from the saved info and posted as action update_location,
            // with memory and data caching off so each fix is sent again. LocationUploadListener
            // only logs the outcome.
            double lng2 = info.getLng();
            double lat2 = info.getLat();
            Bundle bundle = new Bundle();
            bundle.putDouble("lat", lat2);
            bundle.putDouble("lng", lng2);
            Request request = new Request(40029);
            request.setRequestPath("/api/client.action.add");
            request.setMemoryCacheEnabled(false);
            request.setDataCacheEnabled(false);
            request.put("action", "update_location");
            request.put("params", bundle);
            RequestSender.getInstance().sendRequest(request, new LocationUploadListener(this));
            return;
        }
        costTime = this.endTime - startedAt;
        StatisticsTracker.getInstance().trackEvent("areafail", "im_gdhq", String.valueOf(isNeedDelLoacl), String.valueOf(costTime));
        Logger.debug("updateAmap failed");
    }
}
