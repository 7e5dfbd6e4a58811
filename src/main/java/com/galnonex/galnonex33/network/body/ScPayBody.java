package com.galnonex.galnonex33.network.body;

/**
 * 金币支付（升级SVIP）参数. payType "1" is WeChat Pay, "2" Alipay; the user comes from the session.
 */
public class ScPayBody extends ScBaseRequestBody {
    private String payType;

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }
}
