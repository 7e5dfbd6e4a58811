/*
 * Stand-in for the Baidu search SDK (not served by the registry here): receives GeoCoder results
 * on the main thread.
 */
package com.baidu.mapapi.search.geocode;

public interface OnGetGeoCoderResultListener {

    /** The result of GeoCoder.geocode (address to point). */
    void onGetGeoCodeResult(GeoCodeResult result);

    /** The result of GeoCoder.reverseGeoCode (point to address). */
    void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
