/*
 * Stand-in for the Baidu location SDK (not served by the registry here): one location fix, as the
 * stand-in LocationClient delivers it. Coordinates are BD09LL. A fix without a position has
 * location type TypeCriteriaException and latitude and longitude Double.MIN_VALUE (4.9E-324);
 * a new BDLocation starts that way until its setters fill it.
 */
package com.baidu.location;

import androidx.annotation.Nullable;

import java.util.List;

public class BDLocation {

    /** The fix has a position (the stand-in reports every position it has as this type). */
    public static final int TypeGpsLocation = 61;
    /** No position could be had. */
    public static final int TypeCriteriaException = 62;

    /** The coordinate system of the stand-in's fixes. */
    public static final String BDLOCATION_BD09LL = "bd09ll";

    private int locType = TypeCriteriaException;
    private double latitude = Double.MIN_VALUE;
    private double longitude = Double.MIN_VALUE;
    private String coorType = BDLOCATION_BD09LL;
    private String time;
    private String addrStr;
    private String province;
    private String city;
    private String district;
    private String street;
    private String streetNumber;
    private List<Poi> poiList;

    public int getLocType() {
        return locType;
    }

    public void setLocType(int locType) {
        this.locType = locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getCoorType() {
        return coorType;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    /** When the fix was made, "yyyy-MM-dd HH:mm:ss" local time. */
    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /** The full address, when the option asked for it and one is known. */
    @Nullable
    public String getAddrStr() {
        return addrStr;
    }

    public void setAddrStr(String addrStr) {
        this.addrStr = addrStr;
    }

    @Nullable
    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    @Nullable
    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    @Nullable
    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    @Nullable
    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    @Nullable
    public String getStreetNumber() {
        return streetNumber;
    }

    public void setStreetNumber(String streetNumber) {
        this.streetNumber = streetNumber;
    }

    /** The places near the fix, nearest first, when the option asked for them; else null. */
    @Nullable
    public List<Poi> getPoiList() {
        return poiList;
    }

    public void setPoiList(List<Poi> poiList) {
        this.poiList = poiList;
    }
}
