/*
 * Stand-in for the AMap location SDK's GPS source (com.amap.api.location), a device service:
 * while started it reports the location set with setLocation (to the manager's handler, message
 * 100), once on start and again whenever a new one is set.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Message;

public class d {
    static volatile AMapLocation current;
    static d running;
    final Handler handler;
    boolean started;

    d(Context context, LocationManager locationManager, Handler handler, a_2 manager) {
        this.handler = handler;
    }

    /**
     * Sets the device's location (a test or the start hands it); a started source reports it.
     */
    public static synchronized void setLocation(AMapLocation location) {
        current = location;
        if (running != null) {
            running.report();
        }
    }

    void report() {
        AMapLocation location = current;
        if (started && location != null) {
            handler.sendMessage(Message.obtain(handler, 100, location));
        }
    }

    void a(long minTime, float minDistance) {
        synchronized (d.class) {
            started = true;
            running = this;
        }
        report();
    }

    void b() {
        synchronized (d.class) {
            started = false;
            if (running == this) {
                running = null;
            }
        }
    }

    void a() {
        b();
    }
}
