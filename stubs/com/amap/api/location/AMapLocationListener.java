/*
 * Stand-in for the AMap location SDK (com.amap.api.location), a device service.
 */
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {
    void onLocationChanged(AMapLocation location);
}
