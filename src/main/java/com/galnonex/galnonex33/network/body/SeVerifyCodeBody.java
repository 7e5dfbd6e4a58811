/*
 * Verification body whose phone code, phone and code are fixed by the constructor, added to the
 * inherited session fields.
 */
package com.galnonex.galnonex33.network.body;

/**
 * 验证码参数
 */

public class SeVerifyCodeBody  extends ScBaseRequestBody {
    private String phoneCode;
    private String phone;
    private String verificationCode;

    public SeVerifyCodeBody(String phoneCode, String phone, String verificationCode) {
        this.phoneCode = phoneCode;
        this.phone = phone;
        this.verificationCode = verificationCode;
    }
}
