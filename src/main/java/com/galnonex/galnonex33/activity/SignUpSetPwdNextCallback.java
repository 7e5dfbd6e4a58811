/*
 * After the password step succeeds, trims ActivityStack back to the sign-up screen and then opens
 * the sign-up result screen with the phone number, code and country code.
 */
package com.galnonex.galnonex33.activity;

import android.content.Intent;

import app.network.ResponseCallback;
import com.galnonex.lib.utils.ActivityStack;
import com.galnonex.galnonex33.network.bean.SeCountryCodeBean;

public class SignUpSetPwdNextCallback extends ResponseCallback<String> {

    public final ScSignUpSetPwdActivity activity;
    public final String phoneNumber;
    public final String verificationCode;
    public final SeCountryCodeBean countryCode;

    public SignUpSetPwdNextCallback(ScSignUpSetPwdActivity activity, String phoneNumber, String verificationCode, SeCountryCodeBean countryCode) {
        this.activity = activity;
        this.phoneNumber = phoneNumber;
        this.verificationCode = verificationCode;
        this.countryCode = countryCode;
    }

    @Override
    public void onSuccess(String s) {
        // popUntil runs first and the result screen is started second, both from classes the
        // activity supplies; keys 0 to 2 match those used by SignUpNextStepCallback.
        ActivityStack.popUntil(activity.getSignUpActivityClass(), true);
        activity.startActivity(new Intent(activity, activity.getSignUpResultActivityClass())
                .putExtra("intent_key0", phoneNumber)
                .putExtra("intent_key1", verificationCode)
                .putExtra("intent_key2", countryCode));
    }
}
