package com.galnonex.galnonex33.network.bean;

import java.io.Serializable;

/**
 * Request body of the remote lock/unlock calls (carLock/click, shareClick, checkPowerStatus).
 * type is "on" or "off".
 */
public class ScLockUnlockBean implements Serializable {
    private String carType;
    private String deviceNo;
    private String type;

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public String getDeviceNo() {
        return deviceNo;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
