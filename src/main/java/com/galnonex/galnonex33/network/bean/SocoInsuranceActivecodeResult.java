package com.galnonex.galnonex33.network.bean;

import java.io.Serializable;

/**
 * Result of activating an insurance order with an activation code: the order and when cover starts.
 */
public class SocoInsuranceActivecodeResult implements Serializable {
    private String orderNo;
    private String orderStartTime;

    public String getOrderNo() {
        return orderNo;
    }

    public String getOrderStartTime() {
        return orderStartTime;
    }
}
