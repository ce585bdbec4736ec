package cn.brivovia.location;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.BaseController;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.RegisterMessages;
import cn.brivovia.location.model.NGLocationInfo;

import unnamed.LocationFetcher;
import unnamed.AppLocationManager;
import unnamed.TaskRunner;

/**
 * "initiative_fetch_location_msg" (the feed list's pull to refresh): fetches the device's position
 * now rather than reading the saved one, and answers on the main thread with "location_info" (an
 * NGLocationInfo), or with "location_state_code" when no position came. The fetch is saved and
 * uploaded like every other (AppLocationManager).
 */
@RegisterMessages({"initiative_fetch_location_msg"})
public class InitiativeLocationController extends BaseController {

    @Override
    public void handleMessage(String msg, Bundle bundle, final IResultListener listener) {
        LocationFetcher fetcher = LocationFetcher.getInstance(getEnvironment().getApplicationContext());
        fetcher.setListener(new LocationFetcher.OnLocationFetchedListener() {
            @Override
            public void onLocationFetched(final int locType, final double lat, final double lng, String province,
                                          String city, String cityCode, int isNeedDelLocal) {
                AppLocationManager.getInstance().onLocationFetched(locType, lat, lng, province, city, cityCode, isNeedDelLocal);
                TaskRunner.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Bundle result = new Bundle();
                        if (locType == LocationFetcher.LOC_SUCCESS) {
                            NGLocationInfo info = new NGLocationInfo();
                            info.latitude = lat;
                            info.longitude = lng;
                            result.putParcelable("location_info", info);
                        } else {
                            result.putInt("location_state_code", locType);
                        }
                        if (listener != null) {
                            listener.onResult(result);
                        }
                    }
                });
            }
        });
        fetcher.requestLocation(LocationFetcher.DEFAULT_MODE);
    }
}
