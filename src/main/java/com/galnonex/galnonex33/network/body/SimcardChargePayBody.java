/*
 * Payment request body that does not extend ScBaseRequestBody: only deviceNo is read from
 * SessionCache, while deviceId, setId and payType come from the caller.
 */
package com.galnonex.galnonex33.network.body;

import com.galnonex.galnonex33.network.bean.SeDeviceBean;
import com.galnonex.galnonex33.util.SessionCache;

import java.io.Serializable;

public class SimcardChargePayBody implements Serializable{
    private String deviceNo;
    private String setId;
    private String payType;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    private String deviceId;

    public SimcardChargePayBody(String deviceId, String setId, String payType) {
        SeDeviceBean device = SessionCache.device;
        // With no current device deviceNo becomes an empty string, and it has no setter, so it
        // keeps the value seen at construction.
        deviceNo= device==null?"": device.getDeviceNo();
        this.deviceId=deviceId;
        this.setId = setId;
        this.payType = payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setSetId(String setId) {
        this.setId = setId;
    }
}
