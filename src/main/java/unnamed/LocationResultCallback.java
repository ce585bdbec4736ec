/*
 * Passes a location result to the controller framework. The location is wrapped in a Bundle under
 * location_info and given to the caller's result listener; with no listener, the result is
 * dropped.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.im.biz.location.pojo.LocationInfo;

final class LocationResultCallback implements LocationListener {
    final LocationController controller;
    final IResultListener listener;

    LocationResultCallback(LocationController controller, IResultListener listener) {
        this.controller = controller;
        this.listener = listener;
    }

    @Override
    public final void onLocationResult(LocationInfo info) {
        if (this.listener != null) {
            Bundle resultBundle = new Bundle();
            resultBundle.putParcelable("location_info", info);
            this.listener.onResult(resultBundle);
        }
    }
}
