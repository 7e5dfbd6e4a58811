/*
 * Finishes a password reset through the sign-up set-password screen. The request goes to the
 * setPassword endpoint instead of registration, and the result and originating screens are the
 * forget-password ones.
 */
package com.galnonex.galnonex33.activity;

import app.network.ApiClient;
import io.reactivex.Observable;

import com.galnonex.galnonex33.network.ScBaseResponse;
import com.galnonex.galnonex33.network.bean.SeCountryCodeBean;
import com.galnonex.galnonex33.network.body.SeRegisterBody;

public class ScForgetPwdSetPwdActivity extends ScSignUpSetPwdActivity {
    @Override
    public Observable<ScBaseResponse<String>> buildRegisterRequest(
            SeCountryCodeBean countryCode, String phone, String pwd, String smsCode) {
        // countryCode must be non-null, because it supplies both the country code and the phone
        // code for the body.
        return ApiClient.createRepairService().setPassword(
                new SeRegisterBody(countryCode.getCountryCode(),
                        countryCode.getPhoneCode(), phone, pwd, smsCode));
    }

    @Override
    public Class<?> getSignUpActivityClass() {
        // The screen this reset started from, closed with this one once the password is set.
        return ScForgetPwdActivity.class;
    }

    @Override
    public Class<?> getSignUpResultActivityClass() {
        return ScForgetPwdResultActivity.class;
    }
}
