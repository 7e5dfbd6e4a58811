/*
 * Gson fills the private fields from the order response, and the getters return them unchanged.
 * Nothing is computed or checked, so a field missing from the JSON reads as null.
 */
package com.galnonex.galnonex33.network.bean;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * WeChat Pay order for an insurance or SIM-plan payment: the fields of a PayReq, and the time cover
 * starts.
 */
public class CreateWechatOrderBean implements Serializable {
    private String appid;
    private String partnerid;
    private String prepayid;
    @SerializedName("package")
    private String packageValue;
    private String noncestr;
    private String timestamp;
    private String sign;
    private String orderStartTime;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    /**
     * Returns the JSON field named package. Gson stores it in packageValue because package is a
     * Java keyword and cannot name a field.
     */
    public String getPackage() {
        return packageValue;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }

    public String getOrderStartTime() {
        return orderStartTime;
    }
}
