/*
 * Stand-in for the AMap location SDK (com.amap.api.location), a device service: one registered
 * listener with its interval, distance, provider and whether it wants one result only (c).
 * a is the expiration (-1: none).
 */
package com.amap.api.location;

public class i {
    long a = -1;
    AMapLocationListener b;
    boolean c;
    long d;
    float e;
    String f;

    i(long minTime, float minDistance, AMapLocationListener listener, String provider, boolean once) {
        d = minTime;
        e = minDistance;
        b = listener;
        f = provider;
        c = once;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof i)) {
            return false;
        }
        i other = (i) o;
        return b == other.b && (f == null ? other.f == null : f.equals(other.f));
    }

    @Override
    public int hashCode() {
        return (b != null ? b.hashCode() : 0) * 31 + (f != null ? f.hashCode() : 0);
    }
}
