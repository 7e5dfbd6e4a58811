/*
 * Stand-in for the Baidu search SDK (not served by the registry here): the address found for a
 * point, taken from the nearest place of the stand-in place book, with its parts and a short
 * description of where the point is relative to that place ("<place>附近<n>米"). When no place is
 * near enough, error is RESULT_NOT_FOUND and the address and its parts are null.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class ReverseGeoCodeResult extends SearchResult {

    /** The parts of an address. */
    public static class AddressComponent {
        public String province;
        public String city;
        public String district;
        public String street;
        public String streetNumber;

        public AddressComponent() {
        }

        public AddressComponent(String province, String city, String district, String street, String streetNumber) {
            this.province = province;
            this.city = city;
            this.district = district;
            this.street = street;
            this.streetNumber = streetNumber;
        }
    }

    private LatLng location;
    private String address;
    private AddressComponent addressDetail;
    private String sematicDescription;
    private List<PoiInfo> poiList;

    /** A result that found nothing for the point. */
    public ReverseGeoCodeResult(LatLng location) {
        super(ERRORNO.RESULT_NOT_FOUND);
        this.location = location;
    }

    public ReverseGeoCodeResult(LatLng location, String address, AddressComponent addressDetail,
                                String sematicDescription, List<PoiInfo> poiList) {
        super(ERRORNO.NO_ERROR);
        this.location = location;
        this.address = address;
        this.addressDetail = addressDetail;
        this.sematicDescription = sematicDescription;
        this.poiList = poiList;
    }

    /** The point that was looked up. */
    public LatLng getLocation() {
        return location;
    }

    public String getAddress() {
        return address;
    }

    public AddressComponent getAddressDetail() {
        return addressDetail;
    }

    public String getSematicDescription() {
        return sematicDescription;
    }

    /** The places near the point, nearest first; null when nothing was found. */
    public List<PoiInfo> getPoiList() {
        return poiList;
    }
}
