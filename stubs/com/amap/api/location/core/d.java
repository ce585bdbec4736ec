/*
 * Stand-in for the AMap location SDK's location cache (com.amap.api.location.core), a device
 * service: keeps the last location in memory.
 */
package com.amap.api.location.core;

import android.content.Context;

import com.amap.api.location.AMapLocation;

public class d {
    static AMapLocation last;

    public static synchronized void a(Context context, AMapLocation location) {
        last = location;
    }

    public static synchronized AMapLocation b(Context context) {
        return last;
    }
}
