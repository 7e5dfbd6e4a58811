package com.galnonex.galnonex33.network.bean;

import java.io.Serializable;

/**
 * Live state of a vehicle, from rest/v1/device/info/{deviceNo} (SessionCache.deviceInfo). powerStatus 0
 * is locked/off; status 0 means no warning, otherwise title and statusDesc describe it. Position is
 * BD-09 latitude/longitude; gps and gsm are signal levels.
 */
public class ScDeviceInfoBean implements Serializable {
    private double latitude;
    private double longitude;
    private String lastGpsTime;
    private int gps;
    private int gsm;
    /** battery charge in percent of one pack; bmsNum packs make up the whole */
    private int nowElec;
    private int bmsNum;
    private int endurance;
    private int powerStatus;
    private int status;
    private String title;
    private String statusDesc;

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

    public String getLastGpsTime() {
        return lastGpsTime;
    }

    public void setLastGpsTime(String lastGpsTime) {
        this.lastGpsTime = lastGpsTime;
    }

    public int getGps() {
        return gps;
    }

    public int getGsm() {
        return gsm;
    }

    public int getNowElec() {
        return nowElec;
    }

    public int getBmsNum() {
        return bmsNum;
    }

    public int getEndurance() {
        return endurance;
    }

    public int getPowerStatus() {
        return powerStatus;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getStatusDesc() {
        return statusDesc;
    }
}
