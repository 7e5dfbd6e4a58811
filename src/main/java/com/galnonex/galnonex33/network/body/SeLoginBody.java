/*
 * Login body built from a phone code, phone number and password passed to the constructor; the
 * inherited constructor fills the session fields first, then the field initialisers read app
 * version and device details from AppInfo and android.os.Build. None of these fields has a setter
 * here, so the values are fixed once constructed.
 */
package com.galnonex.galnonex33.network.body;

import com.galnonex.lib.utils.AppInfo;

/**
 * 登录参数
 */

public class SeLoginBody extends ScBaseRequestBody {
    private String phone;
    private String versionNo = String.valueOf(AppInfo.versionCode);
    private String versionName = AppInfo.versionName;
    private String phoneToken = android.os.Build.SERIAL;
    private String phoneType = android.os.Build.MODEL;
    private String version = android.os.Build.VERSION.RELEASE;
    private String systemName = "ANDROID";
    private String password;
    private String phoneCode;

    public SeLoginBody(String phoneCode, String phone, String password) {
        this.phoneCode = phoneCode;
        this.phone = phone;
        this.password = password;
    }
}
