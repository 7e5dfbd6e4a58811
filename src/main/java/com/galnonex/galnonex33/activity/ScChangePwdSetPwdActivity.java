package com.galnonex.galnonex33.activity;

import com.galnonex.galnonex33.network.ScBaseResponse;
import com.galnonex.galnonex33.network.bean.SeCountryCodeBean;
import com.galnonex.galnonex33.network.body.SeRegisterBody;

import app.call.ApiCall;
import app.network.ApiClient;

/**
 * This reuses the sign-up password flow. Only the target classes and the request differ.
 */
public class ScChangePwdSetPwdActivity extends ScSignUpSetPwdActivity {
    @Override
    public Class<?> getSignUpActivityClass() {
        // Going back from here leads to ScForgetPwdActivity.
        return ScForgetPwdActivity.class;
    }

    @Override
    public ApiCall<ScBaseResponse<String>> buildRegisterRequest(SeCountryCodeBean info, String phone, String code, String password) {
        // The register body type is reused as the payload for changing the password.
        SeRegisterBody body = new SeRegisterBody(info.getCountryCode(), info.getPhoneCode(), phone, code, password);
        return ApiClient.createRepairService().changePassword(body);
    }

    @Override
    public Class<?> getSignUpResultActivityClass() {
        return ScChangePwdResultActivity.class;
    }
}
