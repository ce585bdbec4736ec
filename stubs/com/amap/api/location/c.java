/*
 * Stand-in for the AMap location SDK's network-location source and geofences
 * (com.amap.api.location), a device service: while running it reports the location set on the
 * GPS source (d.setLocation) every interval; a geofence's PendingIntent is sent when that
 * location lies within it.
 */
package com.amap.api.location;

import android.app.PendingIntent;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.aps.k;

import java.util.HashMap;
import java.util.Map;

public class c implements Runnable {
    final Handler handler;
    volatile boolean running;
    long interval = 2000;
    final Map<PendingIntent, k> fences = new HashMap<PendingIntent, k>();

    c(Context context, Handler handler, a_2 manager) {
        this.handler = handler;
    }

    void a(long minTime) {
        interval = Math.max(minTime, 1000);
    }

    void b(boolean running) {
        this.running = running;
    }

    void b() {
        running = false;
        synchronized (fences) {
            fences.clear();
        }
    }

    void a(k point, PendingIntent intent) {
        synchronized (fences) {
            fences.put(intent, point);
        }
    }

    void b(k point, PendingIntent intent) {
        synchronized (fences) {
            fences.remove(intent);
        }
    }

    void a(PendingIntent intent) {
        synchronized (fences) {
            fences.remove(intent);
        }
    }

    void b(PendingIntent intent) {
        a(intent);
    }

    @Override
    public void run() {
        while (running) {
            AMapLocation location = d.current;
            if (location != null) {
                handler.sendMessage(Message.obtain(handler, 100, location));
                checkFences(location);
            }
            try {
                Thread.sleep(interval);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    void checkFences(AMapLocation location) {
        synchronized (fences) {
            for (Map.Entry<PendingIntent, k> fence : fences.entrySet()) {
                k point = fence.getValue();
                if (point.isExpired()) {
                    continue;
                }
                float[] distance = new float[1];
                android.location.Location.distanceBetween(location.getLatitude(), location.getLongitude(), point.a, point.b, distance);
                if (distance[0] <= point.c) {
                    try {
                        fence.getKey().send();
                    } catch (PendingIntent.CanceledException e) {
                        // the app dropped it
                    }
                }
            }
        }
    }
}
