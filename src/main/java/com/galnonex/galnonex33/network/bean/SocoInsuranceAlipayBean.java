package com.galnonex.galnonex33.network.bean;

import java.io.Serializable;

/**
 * Alipay order for an insurance or SIM-plan payment: the signed order string for PayTask and the
 * time cover starts.
 */
public class SocoInsuranceAlipayBean implements Serializable {
    private String sign;
    private String orderStartTime;

    public String getSign() {
        return sign;
    }

    public String getOrderStartTime() {
        return orderStartTime;
    }
}
