/*
 * Reports the device position on a background thread. It takes the newest last-known fix across
 * all enabled providers and asks the Geocoder, using the China locale, for province, city and
 * postal code. The single instance is tied to one application context. The listener must be set
 * before requestLocation, because each request captures the listener that is current when it
 * starts.
 */
package unnamed;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import java.util.List;
import java.util.Locale;

/**
 * Gets the device's position for the location features: the freshest last-known fix of the
 * system's providers, turned into province and city by the Geocoder. The listener gets locType 1
 * with the place, or 0 (no fix, or no permission) with empty fields.
 */
public final class LocationFetcher {
    /**
     * The three constants are the locType values passed to the listener, plus a mode value.
     */
    public static final int DEFAULT_MODE = 0;
    public static final int LOC_SUCCESS = 1;
    public static final int LOC_FAILED = 0;

    private static LocationFetcher instance;
    private final Context context;
    private OnLocationFetchedListener listener;

    public interface OnLocationFetchedListener {
        void onLocationFetched(int locType, double lat, double lng, String province, String city, String cityCode, int isNeedDelLocal);
    }

    private LocationFetcher(Context context) {
        // The application context is kept when there is one, so the singleton does not hold on to
        // an activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** One per application (a new application is a new process). */
    public static synchronized LocationFetcher getInstance(Context context) {
        // The instance is rebuilt only when the resolved context differs from the one held, so
        // repeated calls within one application return the same object.
        if (instance == null || instance.context != (context.getApplicationContext() != null ? context.getApplicationContext() : context)) {
            instance = new LocationFetcher(context);
        }
        return instance;
    }

    public void setListener(OnLocationFetchedListener listener) {
        this.listener = listener;
    }

    public void requestLocation(int mode) {
        // The listener is read now. A setListener call made after this point does not affect a
        // request already running.
        final OnLocationFetchedListener l = listener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                Location best = null;
                try {
                    LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                    if (lm != null) {
                        // Only enabled providers are asked. The fix with the largest getTime()
                        // wins, so a 5-minute-old network fix beats a 1-hour-old GPS fix.
                        for (String p : lm.getProviders(true)) {
                            Location loc = lm.getLastKnownLocation(p);
                            if (loc != null && (best == null || loc.getTime() > best.getTime())) {
                                best = loc;
                            }
                        }
                    }
                } catch (SecurityException e) {
                    // A missing location permission is treated like having no fix at all.
                    best = null;
                }
                if (l == null) {
                    return;
                }
                if (best == null) {
                    // Without a fix, the listener gets LOC_FAILED with zero coordinates and empty
                    // strings.
                    l.onLocationFetched(LOC_FAILED, 0, 0, "", "", "", 0);
                    return;
                }
                String province = "";
                String city = "";
                String code = "";
                try {
                    // Any Geocoder exception, or an empty result, leaves the three place fields as
                    // empty strings.
                    List<Address> list = new Geocoder(context, Locale.CHINA).getFromLocation(best.getLatitude(), best.getLongitude(), 1);
                    if (list != null && !list.isEmpty()) {
                        Address a = list.get(0);
                        province = a.getAdminArea() == null ? "" : a.getAdminArea();
                        city = a.getLocality() == null ? "" : a.getLocality();
                        code = a.getPostalCode() == null ? "" : a.getPostalCode();
                    }
                } catch (Exception ignored) {
                }
                // Success is reported whenever a fix exists, even if the place is empty. The call
                // runs on the "location" thread, not the main thread.
                l.onLocationFetched(LOC_SUCCESS, best.getLatitude(), best.getLongitude(), province, city, code, 0);
            }
        }, "location").start();
    }
}
