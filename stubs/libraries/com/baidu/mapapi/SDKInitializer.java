/*
 * Stand-in for the Baidu map SDK (not served by the registry here). Initialising keeps the
 * application context, which the stand-in BitmapDescriptor uses to decode resources, and the
 * chosen coordinate system. There is no key check and no network.
 */
package com.baidu.mapapi;

import android.content.Context;

import androidx.annotation.Nullable;

public class SDKInitializer {

    private static Context applicationContext;
    private static CoordType coordType = CoordType.BD09LL;

    private SDKInitializer() {
    }

    public static synchronized void initialize(Context context) {
        if (context != null) {
            applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public static synchronized boolean isInitialized() {
        return applicationContext != null;
    }

    /** The context given to initialize, or null before it was called. */
    @Nullable
    public static synchronized Context getContext() {
        return applicationContext;
    }

    public static synchronized void setCoordType(CoordType type) {
        if (type != null) {
            coordType = type;
        }
    }

    public static synchronized CoordType getCoordType() {
        return coordType;
    }
}
