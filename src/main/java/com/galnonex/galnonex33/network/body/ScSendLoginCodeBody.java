/*
 * Request body for sending a login verification code: the caller sets a phone number and its
 * dialling code, and the remaining fields come from ScBaseRequestBody.
 */
package com.galnonex.galnonex33.network.body;

/**
 * 发送登录验证码参数: the phone number and its dialling code (e.g. "86").
 */
public class ScSendLoginCodeBody extends ScBaseRequestBody {
    private String phone;
    private String phoneCode;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhoneCode() {
        return phoneCode;
    }

    public void setPhoneCode(String phoneCode) {
        this.phoneCode = phoneCode;
    }
}
