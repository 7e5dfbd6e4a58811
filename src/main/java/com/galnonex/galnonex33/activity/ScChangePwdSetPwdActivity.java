/*
 * Final step of the password change. It sends the country code, dialing code, phone, new password
 * and SMS code to the setPassword endpoint. The inherited sign-up flow then opens
 * ScChangePwdResultActivity.
 */
package com.galnonex.galnonex33.activity;

import com.galnonex.galnonex33.network.ScBaseResponse;
import com.galnonex.galnonex33.network.bean.SeCountryCodeBean;
import com.galnonex.galnonex33.network.body.SeRegisterBody;

import io.reactivex.Observable;
import app.network.ApiClient;

public class ScChangePwdSetPwdActivity extends ScSignUpSetPwdActivity {
    @Override
    public Class<?> getSignUpActivityClass() {
        // The screen this change started from, closed with this one once the password is set.
        return ScChangePwdActivity.class;
    }

    @Override
    public Observable<ScBaseResponse<String>> buildRegisterRequest(SeCountryCodeBean info, String phone, String password, String code) {
        // The constructor argument order is countryCode, phoneCode, phone, password, code.
        // Swapping the two codes would still compile, because both are passed as getter results.
        SeRegisterBody body = new SeRegisterBody(info.getCountryCode(), info.getPhoneCode(), phone, password, code);
        return ApiClient.createRepairService().setPassword(body);
    }

    @Override
    public Class<?> getSignUpResultActivityClass() {
        return ScChangePwdResultActivity.class;
    }
}
