package com.galnonex.galnonex33.network.bean;

/**
 * WeChat Pay order of the SVIP coin payment (/rest/v1/coin/pay, payType "1"): the same PayReq fields
 * as the other WeChat orders.
 */
public class ScWechatPayBean extends CreateWechatOrderBean {

    /** The PayReq packageValue, under the name the coin payment reads it. */
    public String getPackageX() {
        return getPackage();
    }
}
