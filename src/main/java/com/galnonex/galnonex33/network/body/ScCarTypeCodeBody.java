/*
 * Adds one car type code, readable and settable, to the session fields from ScBaseRequestBody; it
 * is null until set.
 */
package com.galnonex.galnonex33.network.body;

/**
 * 摩托车型号搜索参数
 */

public class ScCarTypeCodeBody extends ScBaseRequestBody {
    /**
     * 摩托车型号
     */
    private String carTypeCode;

    public String getCarTypeCode() {
        return carTypeCode;
    }

    public void setCarTypeCode(String carTypeCode) {
        this.carTypeCode = carTypeCode;
    }
}
