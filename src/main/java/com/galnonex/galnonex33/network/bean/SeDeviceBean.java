/*
 * Holds the current vehicle as cached in the session. Fields are read-only except deviceNo, the
 * only one with a setter, so it is the only value that can be changed after parsing. Codes keep
 * the server's types, some as strings ("1") and some as ints, so compare each one in its own type.
 */
package com.galnonex.galnonex33.network.bean;

import java.io.Serializable;

/**
 * The user's current vehicle (SessionCache.device), from rest/v1/user/get. Flags and states are
 * the server's codes: isCanLock "1" allows remote locking; catType "1".."3" is bike, moped,
 * motorcycle.
 */
public class SeDeviceBean implements Serializable {
    private String deviceNo;
    private int deviceId;
    private String carModelName;
    private String catType;
    private String logoImg;
    private String homePageImg;
    private String iccid;
    /**
     * isCanLock is a string, so test for remote locking with "1".equals(isCanLock); a null value
     * or any other value fails that test.
     */
    private String isCanLock;
    private int shareNum;
    private int iccidState;
    private int deviceIccidState;
    private int linkOrderStatus;

    public String getDeviceNo() {
        return deviceNo;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public String getCarModelName() {
        return carModelName;
    }

    public String getCatType() {
        return catType;
    }

    public String getLogoImg() {
        return logoImg;
    }

    public String getHomePageImg() {
        return homePageImg;
    }

    public String getIccid() {
        return iccid;
    }

    public String getIsCanLock() {
        return isCanLock;
    }

    public int getShareNum() {
        return shareNum;
    }

    public int getIccidState() {
        return iccidState;
    }

    public int getDeviceIccidState() {
        return deviceIccidState;
    }

    public int getLinkOrderStatus() {
        return linkOrderStatus;
    }
}
