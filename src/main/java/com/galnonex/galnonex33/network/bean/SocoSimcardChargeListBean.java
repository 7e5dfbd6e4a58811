package com.galnonex.galnonex33.network.bean;

import java.io.Serializable;

/**
 * A bound vehicle with its SIM data plan (Userbinddevice/bindList). state 1 marks the current
 * vehicle; the agreement times are yyyy-MM-dd dates.
 */
public class SocoSimcardChargeListBean implements Serializable {
    private String deviceId;
    private String deviceNo;
    private String carModelName;
    private String imgUrl;
    private int state;
    private String agreemenStartTime;
    private String agreementEndTime;

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceNo() {
        return deviceNo;
    }

    public String getCarModelName() {
        return carModelName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getState() {
        return state;
    }

    public String getAgreemenStartTime() {
        return agreemenStartTime;
    }

    public String getAgreementEndTime() {
        return agreementEndTime;
    }
}
