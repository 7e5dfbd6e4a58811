package com.galnonex.galnonex33.network.bean;

import java.io.Serializable;

/**
 * One coupon of the user. status "1" = usable; voucherValue is the amount text, e.g. "50元".
 */
public class ScCouponBean implements Serializable {
    private String title;
    private String voucherValue;
    private String voucherMessage;
    private String voucherTime;
    private String status;

    public String getTitle() {
        return title;
    }

    public String getVoucherValue() {
        return voucherValue;
    }

    public String getVoucherMessage() {
        return voucherMessage;
    }

    public String getVoucherTime() {
        return voucherTime;
    }

    public String getStatus() {
        return status;
    }
}
