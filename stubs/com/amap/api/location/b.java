/*
 * Stand-in for the AMap location SDK's weather request (com.amap.api.location), a device
 * service with no weather behind it: every request fails with an error.
 */
package com.amap.api.location;

import android.content.Context;

public class b {
    b(a_2 manager, Context context) {
    }

    void b(int intervals, AMapLocalWeatherListener listener) {
        if (listener != null) {
            listener.onWeatherFailed(new AMapException(33, "no weather service"));
        }
    }
}
