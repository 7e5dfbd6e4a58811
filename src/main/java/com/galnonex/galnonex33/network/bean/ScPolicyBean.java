/*
 * Holds one warranty registration as read-only text. Every field is a String with only a getter
 * and there is no setter or constructor, so values arrive only by field-level deserialization and
 * stay null when the answer leaves them out. Status and card type are compared as strings, so a
 * check must use "0", not 0.
 */
package com.galnonex.galnonex33.network.bean;

import java.io.Serializable;

/**
 * The warranty (after-sale) registration of a vehicle, from /rest/v1/policy/getOne. status "0" =
 * approved, "1" = under review, "2" = refused (refuseReason says why). cardType "1" ID card, "2"
 * passport, "3" other.
 */
public class ScPolicyBean implements Serializable {
    private String id;
    private String userId;
    private String userName;
    private String userMobile;
    private String cardType;
    private String userCard;
    private String ecuNumber;
    private String frameNumber;
    private String engineNum;
    private String carType;
    private String carColor;
    private String mark;
    /**
     * Any value other than "0", "1" or "2" matches none of the known states, and a missing status
     * is null rather than "0", so compare with "0".equals(status) to avoid a NullPointerException.
     */
    private String status;
    private String endTime;
    /**
     * refuseReason only has meaning when status is "2"; in other states it may be null.
     */
    private String refuseReason;
    private String province;
    private String city;
    private String area;
    private String address;
    private String picUrl;

    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserMobile() {
        return userMobile;
    }

    public String getCardType() {
        return cardType;
    }

    public String getUserCard() {
        return userCard;
    }

    public String getEcuNumber() {
        return ecuNumber;
    }

    public String getFrameNumber() {
        return frameNumber;
    }

    public String getEngineNum() {
        return engineNum;
    }

    public String getCarType() {
        return carType;
    }

    public String getCarColor() {
        return carColor;
    }

    public String getMark() {
        return mark;
    }

    public String getStatus() {
        return status;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getRefuseReason() {
        return refuseReason;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getArea() {
        return area;
    }

    public String getAddress() {
        return address;
    }

    public String getPicUrl() {
        return picUrl;
    }
}
