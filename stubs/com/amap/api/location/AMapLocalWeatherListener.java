/*
 * Stand-in for the AMap location SDK (com.amap.api.location), a device service: the answer of a
 * weather request. The stand-in has no weather service and answers with the error.
 */
package com.amap.api.location;

public interface AMapLocalWeatherListener {
    void onWeatherFailed(AMapException exception);
}
