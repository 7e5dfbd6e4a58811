/*
 * Registration body whose five values are given once to the constructor and have no setters,
 * alongside the inherited session fields.
 */
package com.galnonex.galnonex33.network.body;

/**
 * 注册参数
 */

public class SeRegisterBody  extends ScBaseRequestBody {
    private String countryCode;
    private String phone;
    private String password;
    private String verificationCode;
    private String phoneCode;

    /**
     * phoneCode comes before phone in the parameter list, so callers passing the strings by
     * position must keep that order.
     */
    public SeRegisterBody(String countryCode,String phoneCode, String phone, String password, String verificationCode) {
        this.countryCode = countryCode;
        this.phoneCode=phoneCode;
        this.phone = phone;
        this.password = password;
        this.verificationCode = verificationCode;
    }
}
