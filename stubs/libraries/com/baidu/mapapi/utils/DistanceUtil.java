/*
 * Stand-in for the Baidu map SDK (not served by the registry here): the great-circle distance
 * between two points, by the haversine formula on a sphere of the Earth's mean radius.
 */
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

public class DistanceUtil {

    /** Mean Earth radius in meters (IUGG). */
    public static final double EARTH_RADIUS_METERS = 6_371_008.8d;

    /** Distance in meters between the two points, or -1 when either is null. */
    public static double getDistance(LatLng from, LatLng to) {
        if (from == null || to == null) {
            return -1d;
        }
        double lat1 = Math.toRadians(from.latitude);
        double lat2 = Math.toRadians(to.latitude);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(to.longitude - from.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_METERS * Math.asin(Math.min(1d, Math.sqrt(h)));
    }
}
