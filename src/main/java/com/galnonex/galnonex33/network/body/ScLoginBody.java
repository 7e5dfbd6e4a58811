/*
 * Login request body that, besides the inherited session fields, fills device and app details from
 * android.os.Build and AppInfo when the object is made, and leaves phone, verificationCode,
 * phoneCode, openId and wxCode to setters. The Build- and AppInfo-based fields have getters only,
 * so they keep whatever values were current at construction.
 */
package com.galnonex.galnonex33.network.body;

import com.galnonex.lib.utils.AppInfo;

/**
 * 验证码参数
 */

public class ScLoginBody extends ScBaseRequestBody  {
    private String phone;
    private String phoneToken=android.os.Build.SERIAL;
    private String phoneType=android.os.Build.MODEL;
    private String systemName="android";
    private String version=android.os.Build.VERSION.RELEASE;
    private String versionName= AppInfo.versionName;
    /**
     * Appending an empty string turns the version code into text, e.g. 12 becomes "12".
     */
    private String versionNo=AppInfo.versionCode+"";
    private String verificationCode;

    private String phoneCode;

    private String openId;
    private String wxCode;


    public String getPhoneCode() {
        return phoneCode;
    }

    public void setPhoneCode(String phoneCode) {
        this.phoneCode = phoneCode;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getWxCode() {
        return wxCode;
    }

    public void setWxCode(String wxCode) {
        this.wxCode = wxCode;
    }

    public String getPhone() {
        return phone;
    }

    public String getPhoneToken() {
        return phoneToken;
    }

    public String getPhoneType() {
        return phoneType;
    }

    public String getSystemName() {
        return systemName;
    }

    public String getVerificationCode() {
        return verificationCode;
    }

    public String getVersion() {
        return version;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getVersionNo() {
        return versionNo;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
    }
}
