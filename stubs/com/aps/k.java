/*
 * Stand-in for the AMap positioning core (com.aps), a device service: a geofence point
 * (a latitude, b longitude, c radius in metres) and when it expires.
 */
package com.aps;

public class k {
    public double a;
    public double b;
    public float c;
    long expiresAt = -1;

    public void a(long expiration) {
        expiresAt = expiration < 0 ? -1 : System.currentTimeMillis() + expiration;
    }

    public boolean isExpired() {
        return expiresAt >= 0 && System.currentTimeMillis() > expiresAt;
    }
}
