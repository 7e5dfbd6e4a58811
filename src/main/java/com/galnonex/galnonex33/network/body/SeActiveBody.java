package com.galnonex.galnonex33.network.body;

/**
 * 激活SIM卡参数: the ICCID of the current vehicle's SIM card.
 */
public class SeActiveBody extends ScBaseRequestBody {
    private String iccid;

    public String getIccid() {
        return iccid;
    }

    public void setIccid(String iccid) {
        this.iccid = iccid;
    }
}
