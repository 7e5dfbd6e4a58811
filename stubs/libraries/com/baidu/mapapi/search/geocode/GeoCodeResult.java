/*
 * Stand-in for the Baidu search SDK (not served by the registry here): the point found for an
 * address, or error RESULT_NOT_FOUND with no point.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {

    private LatLng location;
    private String address;

    public GeoCodeResult() {
        super(ERRORNO.RESULT_NOT_FOUND);
    }

    public GeoCodeResult(LatLng location, String address) {
        super(ERRORNO.NO_ERROR);
        this.location = location;
        this.address = address;
    }

    public LatLng getLocation() {
        return location;
    }

    public String getAddress() {
        return address;
    }
}
