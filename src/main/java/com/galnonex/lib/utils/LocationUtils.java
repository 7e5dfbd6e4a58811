package com.galnonex.lib.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.util.Log;

import java.util.List;

public final class LocationUtils {
    private static final String TAG = "LocationUtils";

    private LocationUtils() {
    }

    /**
     * The most recent cached fix of the enabled providers, or null when there is none or the
     * location permission is missing.
     */
    public static Location getBestLastLocation(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        Location best = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            Log.w(TAG, "no location permission", e);
        }
        return best;
    }

    /**
     * Sends fixes from GPS and network (whichever are on) to listener on the main thread, every
     * 2 s or more, until the listener is removed from the LocationManager. With neither on, the
     * gpsOffMessage toast asks the user to turn location on.
     */
    public static void requestLocation(Context context, LocationListener listener, String gpsOffMessage) {
        if (context == null) {
            return;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = manager == null ? null : manager.getProviders(true);
        boolean gps = providers != null && providers.contains(LocationManager.GPS_PROVIDER);
        boolean network = providers != null && providers.contains(LocationManager.NETWORK_PROVIDER);
        if (!gps && !network) {
            ViewUtils.showToastMessage(gpsOffMessage);
            return;
        }
        try {
            if (gps) {
                manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 2000L, 0f, listener, Looper.getMainLooper());
            }
            if (network) {
                manager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 2000L, 0f, listener, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            Log.w(TAG, "no location permission", e);
        }
    }
}
