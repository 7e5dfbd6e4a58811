/*
 * Carries a repair-shop choice for a user and device as a Serializable bean: six private String
 * fields, each with its own getter and setter that store or return the value unchanged with no
 * validation, so any field not set stays null.
 */
package com.galnonex.galnonex33.network.body;

import java.io.Serializable;

public class RepairBody implements Serializable {
    /*
    ecuNumber	当前设备号	String
    lat	维修厂维度	String
    lng	维修厂经度	String
    repairId	维修厂id	String
     */

    private String appUserId;
    private String ecuNumber;
    /**
     * Latitude and longitude are kept as strings, so no numeric range or format is checked here;
     * whatever text the caller sets is sent as is.
     */
    private String lat;
    private String lng;
    private String repairId;
    private String shopName;

    public String getAppUserId() {
        return appUserId;
    }

    public String getEcuNumber() {
        return ecuNumber;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getRepairId() {
        return repairId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setAppUserId(String appUserId) {
        this.appUserId = appUserId;
    }

    public void setEcuNumber(String ecuNumber) {
        this.ecuNumber = ecuNumber;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setRepairId(String repairId) {
        this.repairId = repairId;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }
}
